package com.galravex.nemo.activities.playlist;

import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.services.FlowPlaylistsService;
import com.galravex.nemo.services.FlowPlaylistsService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheService;
import com.galravex.nemo.services.offlinecache.OfflineCacheService_;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds music to one of the user's playlists: the user picks a playlist, or creates one, in
 * PlaylistSelectionDialog, and the tracks are appended to it in the cloud and, when the playlist
 * is kept for offline listening, in the offline cache.
 */
@EBean
public class PlaylistHelper {

    private static final Logger logger = LoggerFactory.getLogger(PlaylistHelper.class);

    public static void addTrackToPlaylist(final SherlockFragmentActivity activity, final Track track) {
        selectPlaylist(activity, track.getName(), new TracksToAdd() {
            @Override
            public List<Track> getTracks() {
                return Collections.singletonList(track);
            }

            @Override
            public void addToCachedPlaylist(OfflineCacheService offlineCacheService, Playlist playlist) {
                offlineCacheService.addTrackToPlaylist(playlist, track);
            }
        });
    }

    public static void addAlbumToPlaylist(final SherlockFragmentActivity activity, final Album album) {
        selectPlaylist(activity, album.getName(), new TracksToAdd() {
            @Override
            public List<Track> getTracks() {
                return new ArrayList<Track>(album.getTracks());
            }

            @Override
            public void addToCachedPlaylist(OfflineCacheService offlineCacheService, Playlist playlist) {
                offlineCacheService.addTracksToPlaylist(playlist, album.getTracks());
            }
        });
    }

    /**
     * What to add, read on a background thread once a playlist has been chosen.
     */
    private interface TracksToAdd {
        List<Track> getTracks();

        /**
         * Adds the tracks to the offline copy of the playlist; a playlist that is not kept offline
         * is left alone.
         */
        void addToCachedPlaylist(OfflineCacheService offlineCacheService, Playlist playlist);
    }

    /**
     * @param newPlaylistName the name offered when the user creates a new playlist
     */
    private static void selectPlaylist(final SherlockFragmentActivity activity, String newPlaylistName, final TracksToAdd tracksToAdd) {
        PlaylistSelectionDialog dialog = PlaylistSelectionDialog_.builder().newPlaylistDefaultName(newPlaylistName).build();
        dialog.setOnPlaylistSelectedListener(new PlaylistSelectionDialog.OnPlaylistSelectedListener() {

            @Override
            public void onPlaylistSelected(final Playlist playlist, final boolean offline) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        addTracks(activity, playlist, offline, tracksToAdd);
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                showMessage(activity, R.string.error_occured);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * The tracks go after those already in the playlist. A playlist created as offline is then put
     * in the offline cache with all its tracks.
     */
    private static void addTracks(SherlockFragmentActivity activity, Playlist playlist, boolean offline, TracksToAdd tracksToAdd) {
        FlowPlaylistsService flowPlaylistsService = FlowPlaylistsService_.getInstance_(activity);
        OfflineCacheService offlineCacheService = OfflineCacheService_.getInstance_(activity);

        try {
            List<Track> newTracks = tracksToAdd.getTracks();
            List<Track> playlistTracks = new ArrayList<Track>();
            List<Track> currentTracks = flowPlaylistsService.getTracksFromPlaylist(playlist);
            if (currentTracks != null) {
                playlistTracks.addAll(currentTracks);
            }
            playlistTracks.addAll(newTracks);
            flowPlaylistsService.updatePlaylist(playlist, playlistTracks);

            if (offline) {
                PlaylistCacheEntity playlistEntity = offlineCacheService.getPlaylistCacheState(playlist);
                offlineCacheService.addPlaylistToCache(playlistEntity,
                        offlineCacheService.getTracksCacheState(playlistTracks, playlist.getPlaylistID()));
            } else {
                tracksToAdd.addToCachedPlaylist(offlineCacheService, playlist);
            }
            showMessage(activity, R.string.added_to_playlist);
        } catch (Exception e) {
            logger.error("Adding tracks to playlist failed", e);
            showMessage(activity, R.string.error_occured);
        }
    }

    private static void showMessage(final SherlockFragmentActivity activity, final int messageResId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
