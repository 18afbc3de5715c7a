/*
 * Singleton holder for the media store, created lazily with the application context. No beans are
 * injected, so construction only stores that context.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class NemoMediaStore_
    extends NemoMediaStore
{

    private Context context_;
    private static NemoMediaStore_ instance_;

    private NemoMediaStore_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if ((context_ instanceof Activity)) {
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    public static NemoMediaStore_ getInstance_(Context context) {
        if (instance_ == null) {
            // Later calls return this first instance whatever context they pass.
            instance_ = new NemoMediaStore_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
