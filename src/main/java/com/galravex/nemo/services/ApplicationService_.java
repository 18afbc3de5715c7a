/*
 * Provides the single ApplicationService, built from the application context on the first
 * getInstance_ call. init_ sets the root context and fills each of the seven service fields from
 * that service's own getInstance_, so the whole graph is made of shared instances created on
 * demand. afterSetContentView_ forwards to each service only when the context is an Activity,
 * which the stored application context is not.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.dlna.DLNALifeCycleService_;
import com.galravex.nemo.services.mansion.NGMansionService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheService_;
import com.galravex.nemo.services.offlinecache.OfflineStorageService_;

public final class ApplicationService_
    extends ApplicationService
{

    private Context context_;
    private static ApplicationService_ instance_;

    private ApplicationService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((OfflineCacheService_) offlineCacheService).afterSetContentView_();
            ((NowPlayingService_) nowPlayingService).afterSetContentView_();
            ((NetworkStateService_) networkStateService).afterSetContentView_();
            ((DLNALifeCycleService_) dlnaLifeCycleService).afterSetContentView_();
            ((NGMansionService_) mansionService).afterSetContentView_();
            ((OfflineStorageService_) offlineStorageService).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    /**
     * Unlike APIService_, this makes no afterInject call after the fields are filled.
     */
    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        // This is the context that initAudioLib later passes to CryptoLib.init.
        context = context_;
        offlineCacheService = OfflineCacheService_.getInstance_(context_);
        nowPlayingService = NowPlayingService_.getInstance_(context_);
        networkStateService = NetworkStateService_.getInstance_(context_);
        dlnaLifeCycleService = DLNALifeCycleService_.getInstance_(context_);
        mansionService = NGMansionService_.getInstance_(context_);
        offlineStorageService = OfflineStorageService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
    }

    public static ApplicationService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new ApplicationService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Empty, so the instance keeps the context it was first built with.
     */
    public void rebind(Context context) {
    }

}
