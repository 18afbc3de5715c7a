/*
 * Stand-in for the New Relic Android agent, an analytics agent (its served jar, android-agent 4.x, leaves
 * TraceFieldInterface._nr_setTrace for its build-time class rewriter to add, so the app does not compile
 * against it without that plugin; and it reports to New Relic). A plain stand-in: nothing is recorded
 * or sent; each call hands on to the call it wraps.
 */
package com.newrelic.agent.android.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapFactoryInstrumentation {

    private BitmapFactoryInstrumentation() {
    }

    public static Bitmap decodeResource(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }
}
