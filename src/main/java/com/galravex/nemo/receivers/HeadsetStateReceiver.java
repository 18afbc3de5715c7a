/*
 * Pauses playback when a wired headset is unplugged or when audio is about to become noisy.
 * Register it with INTENT_FILTER, which lists both actions; onReceive sends each of them to
 * pauseIfPlaying. That method toggles the shared now-playing service only when it is playing and
 * is not on the mansion player.
 */
package com.galravex.nemo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;

public class HeadsetStateReceiver extends BroadcastReceiver {
	public static final IntentFilter INTENT_FILTER = new IntentFilter();
	static {
		INTENT_FILTER.addAction(Intent.ACTION_HEADSET_PLUG);
		INTENT_FILTER.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
				// Plug broadcasts without a state extra are ignored; state 0 means unplugged and
				// any other value means connected, so only 0 leads to a pause.
				if (intent.hasExtra("state")) {
					boolean headsetConnected = intent.getIntExtra("state", 0) != 0;

					if (!headsetConnected) {
						pauseIfPlaying(context);
					}
				}
			} else if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
				pauseIfPlaying(context);
			}
		}
	}

	private void pauseIfPlaying(Context context) {
		NowPlayingService nowPlayingService = NowPlayingService_.getInstance_(context);
		if (nowPlayingService.isPlaying()) {
			// playOrPause toggles, so the isPlaying check above is what makes this call act only
			// as a pause.
			if (!nowPlayingService.isMansionMediaPlayer()) {
				nowPlayingService.playOrPause();
			}
		}
	}

}
