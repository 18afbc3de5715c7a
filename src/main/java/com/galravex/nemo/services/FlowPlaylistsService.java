/*
 * Manages the logged-in user's Flow playlists: creating, listing, looking up, renaming, deleting
 * and syncing their tracks. Every call goes through the shared ExceptionHandler. Methods declared
 * to throw use its runOrThrow variants and see the failure, while the others use run and yield
 * null, an empty list or nothing when a failure is swallowed. New playlist and track objects are
 * built with the default Flow client and then sent through add or update calls on the user's
 * existing collections.
 */
package com.galravex.nemo.services;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.core.Core;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.PlaylistHelper;
import com.galravex.flow.client.flowsongs.Playlists;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.Tracks;
import com.galravex.flow.client.flowsongs.TracksHelper;
import com.galravex.nemo.services.util.ListGetter;
import com.galravex.nemo.util.ReversedList;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class FlowPlaylistsService {

    private static final Logger logger = LoggerFactory.getLogger(FlowPlaylistsService.class);

    @Bean
    UserService userService;

    @Bean
    APIService apiService;

    @Bean
    ExceptionHandler exceptionHandler;

    /**
     * The playlist is added, then read back by its new id through getPlaylistById, which swallows
     * its own failures, so a failed read-back returns null instead of throwing.
     */
    public Playlist createPlaylist(final String name) throws Exception {
        return exceptionHandler.runOrThrow(new ReturningRunnable<Playlist>() {

            @Override
            public Playlist run() throws Exception {
                Playlist playlist = PlaylistHelper.newPlaylist(Core.getDefaultClient());
                playlist.setName(name);
                String playlistId = userService.getUser().getFlowSongs().getPlaylists().doAdd(playlist).getID();
                return getPlaylistById(playlistId);
            }
        });
    }

    /**
     * Returns the Playlists collection itself as the list, after ListGetter.getElements is called
     * on it; a failure gives an empty list.
     */
    public List<Playlist> getPlaylistsNoExc() {
        return exceptionHandler.runList(new ReturningRunnable<List<Playlist>>() {
            public List<Playlist> run() throws Exception {
                Playlists playlists = userService.getUser().getFlowSongs().getPlaylists();
                ListGetter.getElements(playlists);
                return playlists;
            }
        });
    }

    public List<Playlist> getPlaylists() throws Exception {
        return exceptionHandler.runListOrThrow(new ReturningRunnable<List<Playlist>>() {
            public List<Playlist> run() throws Exception {
                Playlists playlists = userService.getUser().getFlowSongs().getPlaylists();
                ListGetter.getElements(playlists);
                return playlists;
            }
        });
    }

    /**
     * Null when nobody is logged in, and also when the lookup fails.
     */
    public Playlist getPlaylistById(final String id) {
        return exceptionHandler.run(new ReturningRunnable<Playlist>() {

            @Override
            public Playlist run() throws Exception {
                return userService.isLoggedIn() ? userService.getUser().getFlowSongs().getPlaylist(id) : null;
            }
        });
    }

    /**
     * The update carries a fresh playlist object holding only the new name and the existing
     * playlist id, rather than the original object.
     */
    public void renamePlaylist(final Playlist playlist, final String name) throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                Playlist p2 = PlaylistHelper.newPlaylist(Core.getDefaultClient());
                p2.setName(name);
                p2.setPlaylistID(playlist.getPlaylistID());
                playlist.update(p2);
            }
        });
    }

    /**
     * Failures are swallowed, so the caller cannot tell whether the playlist was removed.
     */
    public void deletePlaylist(final Playlist playlist) {
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                playlist.remove();
            }
        });
    }

    public Tracks getTracksFromPlaylist(final Playlist playlist) {
        return exceptionHandler.run(new ReturningRunnable<Tracks>() {

            @Override
            public Tracks run() throws Exception {
                return playlist != null ? playlist.getTracks() : null;
            }
        });
    }

    /**
     * Makes the playlist's tracks match the given list in two steps: remove existing tracks absent
     * from it, then send every given track with its position as sort order. Failures are
     * swallowed.
     */
    public void updatePlaylist(final Playlist playlist, final List<Track> tracks) {
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                for (Track old : ReversedList.reversed(playlist.getTracks())) {
                    boolean found = false;
                    for (Track track : tracks) {
                        // A track counts as present only when both its merchant id and its
                        // merchant track id match.
                        if (track.getMerchantID().equals(old.getMerchantID()) && track.getMerchantTrackID().equals(old.getMerchantTrackID())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        old.remove();
                    }
                }

                // With an empty list no update is sent, so the removal step alone leaves the
                // playlist empty.
                if (tracks.size() > 0) {
                    Tracks newTracks = TracksHelper.newTracks(Core.getDefaultClient());
                    for (int i = 0; i < tracks.size(); i++) {
                        Track track = tracks.get(i);
                        Track t2 = newTracks.newItem();
                        // Example: for tracks [X, Y], X gets sort order 0 and Y gets 1; tracks
                        // that were kept are sent again too.
                        t2.setSortOrder(i);
                        t2.setMerchantID(track.getMerchantID());
                        t2.setMerchantTrackID(track.getMerchantTrackID());
                    }
                    playlist.getTracks().update(newTracks);
                }
            }
        });
    }

}
