/*
 * Searches music tracks through MusicService and shows them in a paged list; a tapped track starts
 * playback. afterViews hides the grid and wires list clicks, each of which queues the single
 * tapped track as a PMTrackMediaItem with an empty pure-music container. createAdapter builds a
 * track context menu handler from the favourites service and the inherited api, user and pure
 * music services, and wraps a TracksListAdapter in a SearchTracksEndlessAdapter. No filters
 * fragment or filters exist here.
 */
package com.galravex.nemo.activities.search;

import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.widget.contextmenu.track.TrackContextMenuHandler;
import com.galravex.nemo.widget.nemostandardlist.SearchTracksEndlessAdapter;
import com.galravex.nemo.widget.tracklist.TracksListAdapter;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;

import java.util.ArrayList;
import java.util.List;

@EActivity
public class SearchViewAllTracksActivity extends AbstractSearchViewAllActivity {

    /**
     * The favourites service is handed to the context menu handler, and MusicService supplies each
     * page of search results.
     */
    @Bean FavouritesService favouritesService;
    @Bean MusicService musicService;

    @Override
    protected void afterViews() {
        gridView.setVisibility(View.GONE);

        listView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(ListAdapterView<?> parent, View view, int position, long id) {
                // Casts the tapped row's item to the flow-songs Track; a null item starts nothing.
                Track track = (Track) parent.getAdapter().getItem(position);
                if (track != null) {
                    List<MediaItem> mediaItems = new ArrayList<MediaItem>();
                    mediaItems.add(new PMTrackMediaItem(track));
                    // Uses the inherited nowPlayingService; the queue holds just the tapped track,
                    // and a second wrapper of it is passed as the item to play.
                    nowPlayingService.setMediaItemsToPlay(
                            mediaItems, new PMTrackMediaItem(track), ContainerInfo.createPureMusicEmptyContainer());

                    NowPlayingActivity.startIfPhoneUi(SearchViewAllTracksActivity.this);
                }
            }
        });
    }

    @Override
    Fragment getSearchFiltersFragmentInstance() {
        // Null means no filters fragment for track search.
        return null;
    }

    @Override
    void createAdapter(final String query) {
        updateNoResultListView();

        // The handler is given the injected favourites service plus the inherited api, user and
        // pure music services.
        TrackContextMenuHandler trackContextMenuHandler = new TrackContextMenuHandler(
                this,
                favouritesService,
                apiService,
                userService,
                pureMusicService,
                true);

        // Each row shows album and artist and uses the context menu handler built above.
        TracksListAdapter tracksListAdapter = new TracksListAdapter(
                this,
                trackContextMenuHandler,
                TracksListAdapter.Configuration.getNew().setShowAlbumAndArtist());

        // Unlike local track search, the page number is passed to the service for every page, so
        // the paging is left to MusicService.
        listView.setAdapter(new SearchTracksEndlessAdapter(
                this,
                tracksListAdapter,
                new PageableDataLoader<Track>() {
                    @Override
                    public List<Track> loadData(int pageNo) {
                        return musicService.searchTracks(query, pageNo);
                    }
                }));
    }

    @Override
    SearchFiltersProvider<? extends SearchFilters> getSearchFiltersProvider() {
        // Returns a NullSearchFilterProvider; track search has no filters.
        return new NullSearchFilterProvider();
    }
}
