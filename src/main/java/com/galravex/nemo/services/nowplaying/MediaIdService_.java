/*
 * Singleton subclass of MediaIdService that fills its nowPlayingService field with
 * NowPlayingService_'s shared instance during construction. Callers obtain it through
 * getInstance_, which builds it once from the application context.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class MediaIdService_
extends MediaIdService {


    private MediaIdService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * context_ always holds the application context given by getInstance_, and that is not an
     * Activity, so this forwarding branch is skipped.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        }
    }

    public void rebind(Context context) {
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private Context context_;

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = (Activity) context_;
        }
        // This is the step that makes nowPlayingService non-null before MediaIdService's methods
        // can use it.
        nowPlayingService = NowPlayingService_.getInstance_(context_);
    }

    private static MediaIdService_ instance_;

    /**
     * The first call builds the instance, and later calls return that same object and ignore their
     * argument. Passing the application context rather than the caller's keeps the singleton from
     * holding onto an activity.
     */
    public static MediaIdService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new MediaIdService_(context.getApplicationContext());
        }
        return instance_;
    }

}
