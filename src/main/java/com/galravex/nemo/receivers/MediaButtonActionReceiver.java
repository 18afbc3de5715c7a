/*
 * Turns media button presses into commands on the shared now-playing service: previous, next,
 * play/pause toggle and stop. Only key-down events act, so one press gives one command even though
 * the button also sends a key-up; any other key code is ignored.
 */
package com.galravex.nemo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;

public class MediaButtonActionReceiver extends BroadcastReceiver {
	public static final IntentFilter INTENT_FILTER = new IntentFilter();
	static {
		INTENT_FILTER.addAction(Intent.ACTION_MEDIA_BUTTON);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		// The service is fetched before the action check, so it is obtained even for broadcasts
		// that are then ignored.
		NowPlayingService nowPlayingService = NowPlayingService_.getInstance_(context);

		if (intentAction != null && intentAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
			KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

			int keycode = event.getKeyCode();
			int action = event.getAction();
			if (action == KeyEvent.ACTION_DOWN) {
				if (keycode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
					nowPlayingService.prev();
				} else if (keycode == KeyEvent.KEYCODE_MEDIA_NEXT) {
					nowPlayingService.next();

				} else if (keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
					// One key serves both play and pause; the service's own state decides which
					// happens.
					nowPlayingService.playOrPause();
				} else if (keycode == KeyEvent.KEYCODE_MEDIA_STOP) {
					nowPlayingService.stop();
				}
			}

		}

	}
}
