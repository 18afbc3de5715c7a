/*
 * Reacts to a local-track context action by opening the album screen for that track's album key
 * and title. Only the album action is handled; any other action is ignored.
 */
package com.galravex.nemo.widget.contextmenu.localtrack;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.nemo.activities.local.album.LocalContentAlbumActivity_;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.OnContextActionListener;

public class OnLocalTrackContextActionListener implements OnContextActionListener<Track> {

    private final SherlockFragmentActivity activity;

    public OnLocalTrackContextActionListener(SherlockFragmentActivity context) {
        this.activity = context;
    }

    @Override
    public void onContextActionSelected(ContextAction action, Track subject) {
        if (action == LocalTrackContextAction.ALBUM) {
            // When the menu was opened from the now-playing screen, that screen is finished before
            // the album screen is started.
            if (activity instanceof NowPlayingActivity) {
                activity.finish();
            }

            LocalContentAlbumActivity_.start(activity, subject.getAlbumKey(), subject.getAlbumTitle());
        }

    }

}
