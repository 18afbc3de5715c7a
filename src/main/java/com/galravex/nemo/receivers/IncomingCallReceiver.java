/*
 * Pauses local playback while the phone rings in silent or vibrate mode, and resumes it when the
 * call state returns to idle. The wasPlayingBeforeIncomingCall flag links the two broadcasts, so a
 * resume happens only after this receiver paused. The flag lives on the receiver instance, so the
 * ringing and idle broadcasts must reach the same instance.
 */
package com.galravex.nemo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.galravex.nemo.services.nowplaying.LocalMediaPlayerService_;

public class IncomingCallReceiver extends BroadcastReceiver {
	public static final IntentFilter INTENT_FILTER = new IntentFilter();
	static {
		INTENT_FILTER.addAction("android.intent.action.PHONE_STATE");
	}

	boolean wasPlayingBeforeIncomingCall = false;
	AudioManager audioManager;
	LocalMediaPlayerService_ localMediaPlayerService;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The audio manager and player are fetched again on every broadcast, before
		// isPlayingInSilentOrVibrateMode reads them.
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		localMediaPlayerService = LocalMediaPlayerService_.getInstance_(context);

		String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);

		// With a normal ringer mode a ringing call causes no pause here; OFFHOOK matches neither
		// branch, so the flag stays set until IDLE arrives.
		if (state.equals(TelephonyManager.EXTRA_STATE_RINGING) && isPlayingInSilentOrVibrateMode()) {
			wasPlayingBeforeIncomingCall = true;
			localMediaPlayerService.pause();
		} else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE) && wasPlayingBeforeIncomingCall) {
			wasPlayingBeforeIncomingCall = false;
			localMediaPlayerService.resume();
		}
	}

	private boolean isPlayingInSilentOrVibrateMode() {
		return localMediaPlayerService.isPlaying()
				&& (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
	}

}
