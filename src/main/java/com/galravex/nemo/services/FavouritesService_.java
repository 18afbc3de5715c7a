/*
 * Singleton subclass of FavouritesService that is built once on the application context. During
 * construction it fills each collaborator field from the matching getInstance_ call. Afterwards,
 * afterSetContentView_ forwards the same notification to each collaborator when the stored context
 * is an Activity.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.caches.AlbumFavouriteStateCache_;
import com.galravex.nemo.services.caches.ArtistFavouriteStateCache_;
import com.galravex.nemo.services.caches.ContentItemFavouriteStateCache_;
import com.galravex.nemo.services.caches.PlaylistFavouriteCacheState_;
import com.galravex.nemo.services.caches.TrackFavouriteStateCache_;

public final class FavouritesService_
    extends FavouritesService
{

    /**
     * Context captured at construction; getInstance_ always passes the application context here.
     */
    private Context context_;
    private static FavouritesService_ instance_;

    private FavouritesService_(Context context) {
        context_ = context;
        init_();
    }

    public void rebind(Context context) {
    }

    public View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    /**
     * Lazy creation: only the first caller's context is used, converted to its application
     * context, and later calls return the existing instance.
     */
    public static FavouritesService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new FavouritesService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Runs from the constructor, so every collaborator field is set before getInstance_ hands the
     * instance out; the exception handler is the ExceptionHandler_ singleton shared with other
     * services.
     */
    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = (Activity) context_;
        }
        artistFavouriteStateCache = ArtistFavouriteStateCache_.getInstance_(context_);
        trackFavouriteStateCache = TrackFavouriteStateCache_.getInstance_(context_);
        contentItemFavouriteStateCache = ContentItemFavouriteStateCache_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        liveRadioService = LiveRadioService_.getInstance_(context_);
        playlistFavouriteCacheState = PlaylistFavouriteCacheState_.getInstance_(context_);
        pureSoundsService = PureSoundsService_.getInstance_(context_);
        albumFavouriteStateCache = AlbumFavouriteStateCache_.getInstance_(context_);
        onDemandService = OnDemandService_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
    }

    /**
     * The casts rely on init_ having stored instances of the underscored types in these fields;
     * forwarding happens only for an Activity context.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((ArtistFavouriteStateCache_) artistFavouriteStateCache).afterSetContentView_();
            ((TrackFavouriteStateCache_) trackFavouriteStateCache).afterSetContentView_();
            ((ContentItemFavouriteStateCache_) contentItemFavouriteStateCache).afterSetContentView_();
            ((UserService_) userService).afterSetContentView_();
            ((LiveRadioService_) liveRadioService).afterSetContentView_();
            ((PlaylistFavouriteCacheState_) playlistFavouriteCacheState).afterSetContentView_();
            ((PureSoundsService_) pureSoundsService).afterSetContentView_();
            ((AlbumFavouriteStateCache_) albumFavouriteStateCache).afterSetContentView_();
            ((OnDemandService_) onDemandService).afterSetContentView_();
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
        }
    }

}
