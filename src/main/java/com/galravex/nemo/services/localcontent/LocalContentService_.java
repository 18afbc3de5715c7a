/*
 * Adds a single shared instance of the content service that is bound to one context. The
 * constructor stores that context, and init_ copies it into the inherited mContext field that
 * every query uses. getInstance_ builds the instance on its first call only, and later calls
 * return that same instance whatever context they pass.
 */
package com.galravex.nemo.services.localcontent;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class LocalContentService_

	extends LocalContentService
{

	private static LocalContentService_ instance_;

	private Context context_;

	private LocalContentService_(Context context)
	{
		super();
		context_ = context;
		init_();
	}

	public void afterSetContentView_()
	{
		if (context_ instanceof Activity) {
		}
	}

	/**
	 * Does nothing; the singleton keeps the application context it was created with.
	 */
	public void rebind(Context context)
	{
	}

	public View findViewById(int id)
	{
		Activity activity_ = ((Activity) context_);
		return activity_.findViewById(id);
	}

	private void init_()
	{
		if (context_ instanceof Activity) {
			Activity context_ = ((Activity) this.context_);
		}
		mContext = context_;
	}

	public static LocalContentService_ getInstance_(Context context)
	{
		if (instance_ == null) {
			// Passes the application context, so the shared instance keeps no reference to the
			// caller's Activity.
			instance_ = new LocalContentService_(context.getApplicationContext());
		}
		return instance_;
	}

}
