/*
 * Shows the user's playlists in a grid and keeps each playlist's offline-cache state current while
 * the fragment is resumed. afterViews installs a grid adapter and a click handler that opens the
 * tapped playlist. onResume registers with OfflineCacheService and reloads the playlists, and
 * onPause unregisters. Playlist cache-state events find the matching entry in myPlaylists, update
 * its state and refresh the list; track-level events are ignored.
 */
package com.galravex.nemo.activities.music;

import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.nemo.activities.playlist.AbstractPlaylistsFragment;
import com.galravex.nemo.activities.playlist.PlaylistActivity_;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.services.offlinecache.OfflineCacheService;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.melsavia.android.widget.list.ListAdapterView;

@EFragment(resName = "actv_me_my_playlists_fragment")
public class MyPlaylistsFragment extends AbstractPlaylistsFragment implements OfflineCacheService.CacheStateChangedEventListener {

    @ViewById
    GridWithLoadingView myPlaylistsGridView;

    @Bean
    OfflineCacheService offlineCacheService;

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and removing in onPause means cache events reach the fragment only
        // between resume and pause.
        offlineCacheService.addEventListener(this);
        
        loadMyPlaylists();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        offlineCacheService.removeEventListener(this);
    }

    @AfterViews
    public void afterViews() {
        // The adapter is a superclass field; the click handler below reads items from it by grid
        // position.
        adapter = new NemoGridAdapter<>(getActivity(),
                new NemoGridAdapter.Configuration().setCombineFourImages().setShowDecorator(),
                new PlaylistDataMapper());
        myPlaylistsGridView.setAdapter(adapter);
        myPlaylistsGridView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final ListAdapterView parent, final View view, final int position, final long id) {
                // The cast requires every adapter position to hold a Playlist.
                final Playlist playlist = (Playlist) adapter.getItem(position);
                PlaylistActivity_.start(getActivity(), playlist);
            }

        });
    }

    @Override
    protected View getEmptyView() {
        return myPlaylistsGridView.getEmptyView();
    }

    @Override
    public void onPlaylistCacheStateChanged(String playlistId, OfflineCacheState newCacheState) {
        // myPlaylists stays null until a load has filled it; events that arrive before then are
        // dropped.
        if (myPlaylists != null) {
            for (PlaylistCacheEntity cachePlaylist: myPlaylists) {
                // Returns after the first match, so at most one entry is updated and the list is
                // refreshed once per event. Example: with entries "a" and "b" and playlistId "b",
                // only "b" receives newCacheState.
                if (cachePlaylist.getPlaylistID().equals(playlistId)) {
                    cachePlaylist.setCacheState(newCacheState);
                    updatePlaylists();
                    return;
                }
            }
        }
    }

    @Override
    public void onTrackCacheStateChanged(String playlistId, String trackMerchantId, OfflineCacheState newCacheState) {
        // do nothing
    }
}
