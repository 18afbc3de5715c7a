package com.galravex.nemo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.APIService_;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

/**
 * When the device clock or time zone changes, the Flow client's notion of the server time is out
 * of step, so it is synchronized again.
 */
public class TimeChangeReceiver extends BroadcastReceiver {
	public static final IntentFilter INTENT_FILTER = new IntentFilter();
	static {
		INTENT_FILTER.addAction(Intent.ACTION_TIME_CHANGED);
		INTENT_FILTER.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final APIService apiService = APIService_.getInstance_(context);
		// Before the API is initialized there is no client to synchronize.
		if (apiService.isInitialized()) {
			// Talks to the server, so it must not run on the main thread.
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					apiService.fixServerTimeSynchronization();
				}
			});
		}
	}

}
