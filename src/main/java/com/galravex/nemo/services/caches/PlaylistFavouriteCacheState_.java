/*
 * Creates one shared PlaylistFavouriteCacheState bound to the application context. The context
 * hooks and rebind do nothing, so the instance behaves as the plain cache. Callers get it through
 * getInstance_ rather than the private constructor.
 */
package com.galravex.nemo.services.caches;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class PlaylistFavouriteCacheState_
    extends PlaylistFavouriteCacheState
{

    private Context context_;
    private static PlaylistFavouriteCacheState_ instance_;

    private PlaylistFavouriteCacheState_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ;
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            ;
        }
    }

    /**
     * The instance is created on the first call with the application context taken from the
     * argument. Later calls return the same object and ignore their argument entirely.
     */
    public static PlaylistFavouriteCacheState_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new PlaylistFavouriteCacheState_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
