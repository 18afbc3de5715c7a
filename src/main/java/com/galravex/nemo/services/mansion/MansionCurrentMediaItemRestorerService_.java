/*
 * Creates a single process-wide MansionCurrentMediaItemRestorerService on first request and binds
 * it to the application context. The constructor wires the PersistentPlayingQueueService_ instance
 * and then calls init, so the restore listener is registered with a dependency that is already
 * set. rebind does nothing, and the view helpers only work when the stored context is an Activity.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.nowplaying.PersistentPlayingQueueService_;

public final class MansionCurrentMediaItemRestorerService_ extends MansionCurrentMediaItemRestorerService {
	private Context context_;
	private static MansionCurrentMediaItemRestorerService_ instance_;

	private MansionCurrentMediaItemRestorerService_(Context context) {
		context_ = context;
		init_();
	}

	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
			((PersistentPlayingQueueService_) persistentPlayingQueueService).afterSetContentView_();
		}
	}

	public View findViewById(int id) {
		Activity activity_ = ((Activity) context_);
		return activity_.findViewById(id);
	}

	private void init_() {
		if (context_ instanceof Activity) {
			Activity context_ = ((Activity) this.context_);
		}
		// Must be assigned before init(), which registers a listener on this service.
		this.persistentPlayingQueueService = PersistentPlayingQueueService_.getInstance_(context_);
		init();
	}

	public void rebind(Context context) {
	}

	public static MansionCurrentMediaItemRestorerService_ getInstance_(Context context) {
		// Not synchronized; the first caller's application context is kept, and later contexts are
		// ignored.
		if (instance_ == null) {
			instance_ = new MansionCurrentMediaItemRestorerService_(context.getApplicationContext());
		}
		return instance_;
	}

}
