/*
 * Supplies the concrete singleton behind the playlist service. getInstance_ builds one instance,
 * whose constructor runs init_ to fill each injected service field with that service's own
 * singleton. The other public methods act on the held context or pass the call on to the
 * dependencies.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.offlinecache.OfflineCacheService_;

public final class CacheablePlaylistsService_
    extends CacheablePlaylistsService
{

    private Context context_;
    private static CacheablePlaylistsService_ instance_;

    /**
     * Private, so instances come only from getInstance_, and every dependency is set before the
     * constructor returns.
     */
    private CacheablePlaylistsService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Passes the call on to each dependency, but only when the held context is an Activity.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((OfflineCacheService_) cacheService).afterSetContentView_();
            ((MusicService_) musicService).afterSetContentView_();
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
            ((UserService_) userService).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
            ((FlowPlaylistsService_) flowPlaylistsService).afterSetContentView_();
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
        // Each service field declared with @Bean in the base class gets that service's own
        // singleton, looked up with the same context.
        cacheService = OfflineCacheService_.getInstance_(context_);
        musicService = MusicService_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        flowPlaylistsService = FlowPlaylistsService_.getInstance_(context_);
    }

    /**
     * The first call creates the instance from the application context; later calls return that
     * same instance and ignore their argument.
     */
    public static CacheablePlaylistsService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new CacheablePlaylistsService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
