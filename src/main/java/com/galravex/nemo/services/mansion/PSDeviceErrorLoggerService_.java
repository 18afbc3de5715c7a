/*
 * Supplies one shared PSDeviceErrorLoggerService through getInstance_. That method builds the
 * instance the first time it is called, storing the application context. The constructor then runs
 * init_, which calls init so that the object graph injects the config.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class PSDeviceErrorLoggerService_
    extends PSDeviceErrorLoggerService {
    private static PSDeviceErrorLoggerService_ instance_;
    private Context context_;

    private PSDeviceErrorLoggerService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
            return ;
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
        init();
    }

    public static PSDeviceErrorLoggerService_ getInstance_(Context context_) {
        if (instance_ == null) {
            // Only the application context is kept, never the caller's context. Because that
            // context is not an Activity, the Activity branches in init_ and afterSetContentView_
            // do nothing.
            instance_ = new PSDeviceErrorLoggerService_(context_.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Does nothing; the instance keeps the application context it was built with.
     */
    public void rebind(Context context) {
    }

}
