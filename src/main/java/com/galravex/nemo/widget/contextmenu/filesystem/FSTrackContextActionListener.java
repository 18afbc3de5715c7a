/*
 * Handles the album action for a local file-system track by opening the local album screen with
 * the track's album key and title.
 */
package com.galravex.nemo.widget.contextmenu.filesystem;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.nemo.activities.local.album.LocalContentAlbumActivity_;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.datamodel.localcontent.FSTrack;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.OnContextActionListener;

public class FSTrackContextActionListener implements OnContextActionListener<FSTrack> {
	private final SherlockFragmentActivity activity;

	public FSTrackContextActionListener(SherlockFragmentActivity context) {
		this.activity = context;
	}

	@Override
	public void onContextActionSelected(ContextAction contextAction, FSTrack fsTrack) {
		// Any action other than ALBUM is ignored.
		if (contextAction == FSTrackContextAction.ALBUM) {
			// When the menu was opened from the now-playing screen, that screen is finished before
			// the album screen starts, so it is not left underneath.
			if (activity instanceof NowPlayingActivity) {
				activity.finish();
			}
			LocalContentAlbumActivity_.start(activity, fsTrack.getAlbumKey(), fsTrack.getAlbumTitle());
		}
	}
}
