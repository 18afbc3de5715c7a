/*
 * Holds one lazily created storage service bound to the application context; its constructor opens
 * the preferences file before the instance is returned.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class SessionStorageService_
    extends SessionStorageService
{

    private Context context_;

    private SessionStorageService_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    private static SessionStorageService_ instance_;

    /**
     * Only the first call's context is used, and only its application context is kept, not the
     * Activity or other context that was passed in.
     */
    public static SessionStorageService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new SessionStorageService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) this.context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

}
