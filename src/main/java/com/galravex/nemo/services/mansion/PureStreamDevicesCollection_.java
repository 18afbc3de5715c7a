/*
 * Singleton subclass that wires the collection's dependencies. getInstance_ creates one instance
 * from the application context, and init_ fetches the factory and UPnPService singletons before
 * calling afterInject, so listener registration happens only after both fields are set.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.UPnPService_;

public final class PureStreamDevicesCollection_ extends PureStreamDevicesCollection
{
	private Context context_;
	private static PureStreamDevicesCollection_ instance_;

	private PureStreamDevicesCollection_(Context context) {
		context_ = context;
		init_();
	}

	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
			((PureStreamDeviceFactory_) pureStreamDeviceFactory).afterSetContentView_();
			((UPnPService_) uPnPService).afterSetContentView_();
		}
	}

	public View findViewById(int id) {
		Activity activity_ = ((Activity) context_);
		return activity_.findViewById(id);
	}

	private void init_() {
		if (context_ instanceof Activity) {
			Activity activity = (Activity) context_;
		}
		pureStreamDeviceFactory = PureStreamDeviceFactory_.getInstance_(context_);
		uPnPService = UPnPService_.getInstance_(context_);
		afterInject();
	}

	public void rebind(Context context) {
	}

	/**
	 * Keeps the application context rather than the caller's, so the singleton never holds an
	 * Activity, and the Activity branches in init_ and afterSetContentView_ do not apply.
	 */
	public static PureStreamDevicesCollection_ getInstance_(Context context) {
		if (instance_ == null) {
			instance_ = new PureStreamDevicesCollection_(context.getApplicationContext());
		}
		return instance_;
	}

}
