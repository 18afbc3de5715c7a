/*
 * Carries out a context action chosen for a streamed track. Each branch handles one action: add to
 * playlist, toggle favourite, share, or go to album. An action with no branch is ignored.
 */
package com.galravex.nemo.widget.contextmenu.track;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.playlist.PlaylistHelper;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.OnContextActionListener;
import com.galravex.nemo.widget.contextmenu.track.favourite.FavouriteTrackActionProcessor;

public class OnTrackContextActionListener implements OnContextActionListener<Track> {

    private final SherlockFragmentActivity activity;
    final FavouriteTrackActionProcessor favouriteTrackActionProcessor;    

    public OnTrackContextActionListener(SherlockFragmentActivity context, FavouriteTrackActionProcessor favouriteTrackActionProcessor) {
        this.activity = context;
        this.favouriteTrackActionProcessor = favouriteTrackActionProcessor;
    }

    @Override
    public void onContextActionSelected(ContextAction action, Track subject) {
        if (action == TrackContextAction.PLAYLIST) {
            PlaylistHelper.addTrackToPlaylist(activity, subject);

        } else if (action == TrackContextAction.FAVOURITE) {
            favouriteTrackActionProcessor.startToggleFavourite(subject);

        } else if (action == ContextAction.SHARE) {
            ShareHelper_.getInstance_(activity).shareTracks(activity, subject);

        } else if (action == TrackContextAction.ALBUM) {
            // From the now-playing screen, that screen is finished first. The album check below
            // still reads the finishing activity's intent.
            if (activity instanceof NowPlayingActivity) {
                activity.finish();
            }

            // If the current activity was started with an ALBUM_ID extra equal to the track's
            // merchant album ID, it is cast to AlbumActivity and switched to page 1 instead of
            // opening a second copy. Because equals is called on the track's ID, a missing extra
            // (null) counts as different, and a new album screen is started.
            String activityAlbumID = activity.getIntent().getStringExtra("ALBUM_ID");
            String currentAlbumID = subject.getAlbum().getMerchantAlbumID();
            if (currentAlbumID.equals(activityAlbumID)) {
                ((AlbumActivity) activity).setPage(1);
            } else {
                AlbumActivity.start(activity, subject.getAlbum());
            }
        }
    }

}
