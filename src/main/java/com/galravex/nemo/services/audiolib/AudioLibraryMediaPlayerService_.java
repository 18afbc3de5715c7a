/*
 * Holds a single lazily created instance of the player service, built from the application context
 * of the first caller. getInstance_ creates it on the first call and returns the same object after
 * that.
 */
package com.galravex.nemo.services.audiolib;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class AudioLibraryMediaPlayerService_
    extends AudioLibraryMediaPlayerService
{

    private Context context_;
    private static AudioLibraryMediaPlayerService_ instance_;

    private AudioLibraryMediaPlayerService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Returns whatever the context is, since the method has no further steps.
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
            Activity context_ = ((Activity) this.context_);
        }
    }

    public static AudioLibraryMediaPlayerService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Later calls ignore their context and return the first instance.
            instance_ = new AudioLibraryMediaPlayerService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
