/*
 * Singleton holder for AudioLibraryCacheService. The first getInstance_ call builds it with the
 * application context, and the base constructor registers it with AudioLibrary. init_ has no
 * services to wire, and afterSetContentView_ and rebind do nothing.
 */
package com.galravex.nemo.services.audiolib;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class AudioLibraryCacheService_
    extends AudioLibraryCacheService
{

    private Context context_;
    private static AudioLibraryCacheService_ instance_;

    private AudioLibraryCacheService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    /**
     * Every call after the first returns the same instance, whatever context it is given.
     */
    public static AudioLibraryCacheService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new AudioLibraryCacheService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
    }

}
