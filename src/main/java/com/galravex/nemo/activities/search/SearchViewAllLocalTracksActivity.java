/*
 * Shows local tracks that match a search query in a list, and starts playback of a tapped track.
 * afterViews hides the grid and wires the list click, which hands a one-track queue to
 * NowPlayingService and then calls NowPlayingActivity.startIfPhoneUi. createAdapter wraps a
 * LocalContentTracksListAdapter in a SearchLocalTracksEndlessAdapter fed by LocalContentService;
 * the inner adapter shows album and artist and has a context menu. There is no filters fragment,
 * and a NullSearchFilterProvider is returned.
 */
package com.galravex.nemo.activities.search;

import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.localtrack.LocalTrackContextAction;
import com.galravex.nemo.widget.contextmenu.localtrack.LocalTrackContextMenuHandler;
import com.galravex.nemo.widget.nemostandardlist.SearchLocalTracksEndlessAdapter;
import com.galravex.nemo.widget.tracklist.DoubleLineTracksListAdapter;
import com.galravex.nemo.widget.tracklist.LocalContentTracksListAdapter;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;

import java.util.ArrayList;
import java.util.List;

@EActivity
public class SearchViewAllLocalTracksActivity extends AbstractSearchViewAllActivity {

    /**
     * Supplies the matching local tracks through searchTracks.
     */
    @Bean
    LocalContentService localContentService;
    /**
     * Receives the play queue when a track is tapped.
     */
    @Bean
    NowPlayingService nowPlayingService;

    @Override
    void afterViews() {
        gridView.setVisibility(View.GONE);

        listView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(ListAdapterView<?> parent, View view, int position, long id) {
                // Casts the tapped row's adapter item to Track; a null item starts no playback.
                Track track = (Track) parent.getAdapter().getItem(position);
                if (track != null) {
                    // The queue holds only the tapped track, wrapped as an LCTrackMediaItem. A
                    // second wrapper of the same track is passed as the item to play, together
                    // with an empty local-content container.
                    List<MediaItem> mediaItems = new ArrayList<MediaItem>();
                    mediaItems.add(new LCTrackMediaItem(track));
                    nowPlayingService.setMediaItemsToPlay(
                            mediaItems,
                            new LCTrackMediaItem(track),
                            ContainerInfo.createLocalContentEmptyContainer());

                    // Reached only after setMediaItemsToPlay has been given the new one-track
                    // queue.
                    NowPlayingActivity.startIfPhoneUi(SearchViewAllLocalTracksActivity.this);
                }
            }
        });
    }

    @Override
    Fragment getSearchFiltersFragmentInstance() {
        return null;
    }

    @Override
    void createAdapter(final String query) {
        updateNoResultListView();

        // The handler receives a single action, ALBUM, so that is the only context action passed
        // in for local track search results.
        LocalTrackContextMenuHandler trackContextMenuHandler = new LocalTrackContextMenuHandler(
                this,
                new ContextAction[]{LocalTrackContextAction.ALBUM});

        // The inner adapter draws each track row with album and artist shown and the context menu
        // attached; the endless adapter below wraps it and supplies the pages of data.
        LocalContentTracksListAdapter adapter = new LocalContentTracksListAdapter(
                this,
                DoubleLineTracksListAdapter.Configuration.getNew().setShowAlbumAndArtist().showContextMenu(trackContextMenuHandler));

        listView.setAdapter(new SearchLocalTracksEndlessAdapter(
                this,
                adapter,
                new PageableDataLoader<Track>() {
                    // Page 0 yields every match from searchTracks(query); any page above 0 yields
                    // null and skips the service call.
                    @Override
                    public List<Track> loadData(int pageNo) {
                        // local search returns all results at once, so only the first page has data
                        return pageNo > 0 ? null : localContentService.searchTracks(query);
                    }
                }));
    }

    @Override
    SearchFiltersProvider<? extends SearchFilters> getSearchFiltersProvider() {
        return new NullSearchFilterProvider();
    }
}
