/*
 * Builds the single MusicService for the app and wires its bean fields. getInstance_ creates it
 * once from the application context. The constructor stores that context, and init_ sets context
 * and the five bean fields from each bean's own getInstance_. It then calls init, which injects
 * the two config fields from the application object graph.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.caches.AlbumFavouriteStateCache_;
import com.galravex.nemo.services.caches.ArtistFavouriteStateCache_;
import com.galravex.nemo.services.caches.TrackFavouriteStateCache_;

public final class MusicService_
        extends MusicService
{
    private Context context_;
    
    private MusicService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((ArtistFavouriteStateCache_) artistFavouriteStateCache).afterSetContentView_();
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
            ((AlbumFavouriteStateCache_) albumFavouriteStateCache).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
            ((TrackFavouriteStateCache_) trackFavouriteStateCache).afterSetContentView_();
        }
    }

    /**
     * Needs context_ to be an Activity; otherwise the cast throws ClassCastException.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
        context = context_;
        artistFavouriteStateCache = ArtistFavouriteStateCache_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
        albumFavouriteStateCache = AlbumFavouriteStateCache_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        trackFavouriteStateCache = TrackFavouriteStateCache_.getInstance_(context_);
        // Called last so every bean field is set before the after-inject hook runs.
        init();
    }

    private static MusicService_ instance_;

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static MusicService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new MusicService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
