/*
 * Provides one shared UnplayableTracksHelperService instance. It is created from the application
 * context on the first getInstance_ call and returned unchanged on every later call.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class UnplayableTracksHelperService_
    extends UnplayableTracksHelperService
{

    private Context context_;

    private UnplayableTracksHelperService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return (activity_.findViewById(id));
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
    }

    /**
     * The context argument matters only on the first call; after that, the existing instance is
     * returned.
     */
    public static UnplayableTracksHelperService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new UnplayableTracksHelperService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

    private static UnplayableTracksHelperService_ instance_;

}
