/*
 * Keeps one shared instance of the mock service. getInstance_ builds it on the first call from the
 * application context, and the constructor copies that context into the inherited field before
 * calling afterInject, so the device list is built once.
 */
package com.galravex.nemo.services.dlna;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class DLNAServiceMock_ extends DLNAServiceMock {
	private Context context_;
	private static DLNAServiceMock_ instance_;

	private DLNAServiceMock_(Context context) {
		context_ = context;
		init_();
	}

	public void afterSetContentView_() {
		if (!(context_ instanceof Activity)) {
		}
	}

	public View findViewById(int id) {
		Activity activity_ = (Activity) context_;
		return activity_.findViewById(id);
	}

	private void init_() {
		if (context_ instanceof Activity) {
			Activity activity = (Activity) context_;
		}
		context = context_;
		afterInject();
	}

	/**
	 * After the first call the context argument is ignored and the first instance is returned.
	 */
	public static DLNAServiceMock_ getInstance_(Context context) {
		if (instance_ == null) {
		    instance_ = new DLNAServiceMock_(context.getApplicationContext());
		}
		return instance_;
	}

	public void rebind(Context context) {}
}
