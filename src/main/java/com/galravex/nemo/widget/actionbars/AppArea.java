/*
 * Describes one menu destination: the activity to open, its icon, an optional label resource and
 * an optional ready-made intent. MenuListAdapter shows toString as the row text, and createIntent
 * gives what to launch.
 */
package com.galravex.nemo.widget.actionbars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galravex.nemo.activities.common.ActivityUtil;

public class AppArea {

	/**
	 * 0 means no specific label, and toString then falls back to the activity's own label.
	 */
	private int specificNameResId = 0;
	private Context context;
	private Class<? extends Activity> activityClass;
	private int iconResourceId;
	private Intent intent;

	public AppArea(final Context context,
	               final Class<? extends Activity> activityClass,
	               final int iconResourceId,
	               final Integer specificNameResId,
	               final Intent specificIntent)
	{
		this.context = context;
		this.activityClass = activityClass;
		this.iconResourceId = iconResourceId;
		this.intent = specificIntent;
		// A null id keeps the 0 default, while a positive id overrides the label.
		if (specificNameResId != null)
			this.specificNameResId = specificNameResId;
	}

	public AppArea(final Context context,
	               final Class<? extends Activity> activityClass,
	               final int iconResourceId) {
		this(context, activityClass, iconResourceId, null, null);
	}

	public Class<? extends Activity> getActivityClass() {
		return activityClass;
	}

	public int getIconResourceId() {
		return iconResourceId;
	}

	@Override
	public String toString() {
		if (specificNameResId > 0)
			return context.getString(specificNameResId);
		else
			return ActivityUtil.getActivityLabel(context, activityClass);
	}

	public Intent createIntent() {
		// A supplied intent is copied, so callers can change the result without altering the
		// stored one. Otherwise an explicit intent for activityClass is built.
		return intent != null ? new Intent(intent) : new Intent(context, activityClass);
	}
}
