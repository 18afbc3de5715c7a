/*
 * Keeps one lazily created instance of the session service, bound to the application context.
 * Construction wires in the storage service's single instance and then runs initialization, so the
 * stored session is loaded before getInstance_ returns.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class SessionService_
    extends SessionService
{

    private Context context_;
    private static SessionService_ instance_;

    private SessionService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * The first call fixes the context; later calls return the same instance whatever context they
     * pass.
     */
    public static SessionService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new SessionService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((SessionStorageService_)sessionStorageService).afterSetContentView_();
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
        this.sessionStorageService = SessionStorageService_.getInstance_(this.context_);
        initialization();
    }

}
