/*
 * Converts dips to pixels using the context's display density; a null context gives density 0.
 */
package com.galravex.nemo.activities.common;

import android.content.Context;

public class SystemUtils {

	public static float getScreenDensity(Context ctx) {
		return (ctx != null) ? ctx.getResources().getDisplayMetrics().density : 0;
	}
	
	/** This method converts dips to pixels */
	public static int convertDipsToPixels(Context ctx, int dps) {
		// Adding 0.5 rounds: 3 dp at density 1.5 gives 5 pixels.
		return (int)((dps * getScreenDensity(ctx)) + 0.5f);
	}
	
}
