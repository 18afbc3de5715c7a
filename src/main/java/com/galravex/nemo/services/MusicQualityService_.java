/*
 * Holds the one MusicQualityService for the process, built with the application context. The
 * context is assigned before afterInject so the stored preference can be read.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class MusicQualityService_
        extends MusicQualityService
{
    private Context context_;

    private static MusicQualityService_ instance_;

    private MusicQualityService_(Context context) {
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

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
        // This must come before afterInject, because initMusicQuality reads SharedPreferences
        // through this field.
        context = context_;
        afterInject();
    }

    public void rebind(Context context) {
    }

    /**
     * Only the first caller's context is used, reduced to its application context. Later calls
     * return the same instance.
     */
    public static MusicQualityService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new MusicQualityService_(context.getApplicationContext());
        }
        return instance_;
    }

}
