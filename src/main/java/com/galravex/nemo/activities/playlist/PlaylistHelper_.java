/*
 * Wrapper around PlaylistHelper that holds a Context; getInstance_ builds a new instance on every
 * call, and rebind swaps the stored context.
 */
package com.galravex.nemo.activities.playlist;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class PlaylistHelper_
    extends PlaylistHelper
{

    private Context context_;

    private PlaylistHelper_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
            return ;
        }
    }

    /**
     * Casts the stored context, so it throws ClassCastException unless the helper was created or
     * rebound with an Activity.
     */
    public View findViewById(int id) {
        Activity activity = ((Activity) context_);
        return activity.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    public static PlaylistHelper_ getInstance_(Context context) {
        return new PlaylistHelper_(context);
    }

    /**
     * Replaces the context and reruns init_, so later findViewById calls search the new activity.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
