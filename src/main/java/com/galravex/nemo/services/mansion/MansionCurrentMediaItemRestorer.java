/*
 * Gives access to the media item restored from the persisted playing queue, tells whether
 * restoration has finished, and holds one listener for that event.
 */
package com.galravex.nemo.services.mansion;

import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

public interface MansionCurrentMediaItemRestorer {

	MediaItem getCurrentMediaItem();
	boolean wasRestored();
	void setCurrentMediaItemRestoreListener(CurrentMediaItemRestoreListener listener);

	public interface CurrentMediaItemRestoreListener {
		void onCurrentMediaItemRestored(MediaItem mediaItem);
	}

}
