/*
 * Supplies the singleton for YourContentService and wires its services. The first getInstance_
 * call builds the instance around the application context, and init_ then fills the four service
 * fields from their own getInstance_ factories. Later calls return that same instance and ignore
 * their context argument. Because the stored context comes from getApplicationContext, the
 * Activity checks here are false for an instance made through getInstance_.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.localcontent.LocalContentService_;

public final class YourContentService_
    extends YourContentService
{

    private Context context_;
    private static YourContentService_ instance_;

    private YourContentService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((LocalContentService_) localContentService).afterSetContentView_();
            ((CacheablePlaylistsService_) cacheablePlaylistsService).afterSetContentView_();
            ((FavouritesService_) favouritesService).afterSetContentView_();
            ((MeService_) meService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    /**
     * Only the first caller's context is used; every later call returns the stored instance.
     */
    public static YourContentService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new YourContentService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

    /**
     * Runs from the constructor, so the services are set before any inherited method can use them.
     */
    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        localContentService = LocalContentService_.getInstance_(context_);
        cacheablePlaylistsService = CacheablePlaylistsService_.getInstance_(context_);
        favouritesService = FavouritesService_.getInstance_(context_);
        meService = MeService_.getInstance_(context_);
    }

}
