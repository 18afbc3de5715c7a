/*
 * Singleton subclass of OfflineCacheService that fills its DAO and service fields from their own
 * singletons and then runs afterInject. getInstance_ builds it once on the application context.
 * afterSetContentView_ passes the call on to each dependency, but only when that context is an
 * Activity.
 */
package com.galravex.nemo.services.offlinecache;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.ExceptionHandler_;
import com.galravex.nemo.services.offlinecache.dao.ImageDao_;
import com.galravex.nemo.services.offlinecache.dao.PlaylistDao_;
import com.galravex.nemo.services.offlinecache.dao.TrackDao_;
import com.galravex.nemo.services.offlinecache.dao.UserDao_;

public final class OfflineCacheService_
    extends OfflineCacheService
{
    private Context context_;
    private static OfflineCacheService_ instance_;

    private OfflineCacheService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((ImageDao_) imageDao).afterSetContentView_();
            ((PlaylistDao_) playlistDao).afterSetContentView_();
            ((TrackDao_) trackDao).afterSetContentView_();
            ((UserDao_) userDao).afterSetContentView_();
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
            ((OfflineStorageService_) offlineStorageService).afterSetContentView_();
            ((OfflineCacheStatusService_) offlineCacheStatusService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    /**
     * Every dependency is assigned before afterInject runs, so that hook can use any of them.
     */
    private void init_() {
        Context context_ = this.context_;
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
        this.context = context_;
        imageDao = ImageDao_.getInstance_(context_);
        playlistDao = PlaylistDao_.getInstance_(context_);
        trackDao = TrackDao_.getInstance_(context_);
        userDao = UserDao_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
        offlineStorageService = OfflineStorageService_.getInstance_(context_);
        offlineCacheStatusService = OfflineCacheStatusService_.getInstance_(context_);
        afterInject();
    }

    /**
     * Creates the shared instance on the first call; the context passed on later calls is ignored.
     */
    public static OfflineCacheService_ getInstance_(Context context) {
        if ((instance_ == null)) {
            instance_ = new OfflineCacheService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Does nothing; the instance keeps the context it was built with.
     */
    public void rebind(Context context) {
    }

}
