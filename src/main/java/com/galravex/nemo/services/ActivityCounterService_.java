/*
 * Supplies the single ActivityCounterService instance: getInstance_ creates it from the
 * application context on the first call and then returns the same object. It has no injected
 * fields, so init_ and afterSetContentView_ do nothing, and rebind is empty.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ActivityCounterService_
    extends ActivityCounterService
{

    private Context context_;
    private static ActivityCounterService_ instance_;

    private ActivityCounterService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
        }
    }

    /**
     * Works only when the stored context is an Activity, which the application context never is.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
    }

    public static ActivityCounterService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new ActivityCounterService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
