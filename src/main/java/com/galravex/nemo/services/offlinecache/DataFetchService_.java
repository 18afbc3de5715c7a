/*
 * Singleton subclass that supplies DataFetchService's dependencies. The first getInstance_ call
 * builds it on the application context. init_ fills each injected field from the matching
 * singleton's getInstance_ and then runs afterInject, so the listener registration happens only
 * once the audio library service is set.
 */
package com.galravex.nemo.services.offlinecache;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.ExceptionHandler_;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.audiolib.AudioLibraryCacheService_;

public final class DataFetchService_
    extends DataFetchService
{
    private Context context_;
    private static DataFetchService_ instance_;

    private DataFetchService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Passes the call on to every dependency, but only when the stored context is an Activity.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((APIService_) apiService).afterSetContentView_();
            ((ImageFetchService_) imageService).afterSetContentView_();
            ((AudioLibraryCacheService_) audioLibraryCacheService).afterSetContentView_();
            ((OfflineCacheStatusService_) offlineCacheStatusService).afterSetContentView_();
            ((MusicService_) musicService).afterSetContentView_();
            ((OfflineCacheService_) offlineCacheService).afterSetContentView_();
            ((OfflineStorageService_) offlineStorageService).afterSetContentView_();
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    /**
     * All fields are assigned before afterInject runs, because afterInject uses
     * audioLibraryCacheService.
     */
    private void init_() {
        Context context_ = this.context_;
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
        this.context = context_;
        apiService = APIService_.getInstance_(context_);
        imageService = ImageFetchService_.getInstance_(context_);
        audioLibraryCacheService = AudioLibraryCacheService_.getInstance_(context_);
        offlineCacheStatusService = OfflineCacheStatusService_.getInstance_(context_);
        musicService = MusicService_.getInstance_(context_);
        offlineCacheService = OfflineCacheService_.getInstance_(context_);
        offlineStorageService = OfflineStorageService_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
        afterInject();
    }

    /**
     * Creates the shared instance on the first call; later calls ignore their context and return
     * the same object.
     */
    public static DataFetchService_ getInstance_(Context context) {
        if ((instance_ == null)) {
            instance_ = new DataFetchService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Does nothing; the instance keeps the context it was built with.
     */
    public void rebind(Context context) {
    }

}
