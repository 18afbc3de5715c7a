/*
 * Holds the single instance of the media player service and binds its context field to the
 * application context. getInstance_ builds the instance on the first call using
 * context.getApplicationContext(), and every later call returns that same object whatever context
 * it is given. rebind and afterSetContentView_ do no work for this bean.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class AndroidMediaPlayerService_
    extends AndroidMediaPlayerService
{
    private Context context_;
    private static AndroidMediaPlayerService_ instance_;

    private AndroidMediaPlayerService_(Context context) {
        context_ = context;
        init_();
    }

    public static AndroidMediaPlayerService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new AndroidMediaPlayerService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * The Activity will set himself only on afterViews
     */
    public void rebind(Context context) {
    }

    private void init_() {
        if (context_ instanceof Activity) {}
        // Sets the inherited @RootContext field, which setDataSource later uses.
        context = context_;
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

}
