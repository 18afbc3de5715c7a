/*
 * Keeps one shared SyncOfflineCacheService for the process, built from the application context on
 * the first getInstance_ call. init_ fills each dependency field from that dependency's own
 * getInstance_, then calls afterInject. That order matters, because afterInject uses
 * activityCounterService and context.
 */
package com.galravex.nemo.services.offlinecache;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.ActivityCounterService_;
import com.galravex.nemo.services.ExceptionHandler_;
import com.galravex.nemo.services.FlowPlaylistsService_;

public final class SyncOfflineCacheService_
    extends SyncOfflineCacheService
{

    private Context context_;

    private SyncOfflineCacheService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Forwarding to each dependency happens only when the stored context is an Activity.
        if (context_ instanceof Activity) {
            ((OfflineCacheService_) offlineCacheService).afterSetContentView_();
            ((DataFetchManagerService_) dataFetchManagerService).afterSetContentView_();
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
            ((FlowPlaylistsService_) flowPlaylistsService).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
            ((OfflineCacheStatusService_) offlineCacheStatusService).afterSetContentView_();
            ((ActivityCounterService_) activityCounterService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    /**
     * Only the first call creates the instance, and later calls return it whatever context they
     * pass.
     */
    public static SyncOfflineCacheService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new SyncOfflineCacheService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }
    
    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        context = context_;
        // Every dependency must be assigned before afterInject, which registers this object as a
        // visibility listener and registers the alarm receiver.
        offlineCacheService = OfflineCacheService_.getInstance_(context_);
        dataFetchManagerService = DataFetchManagerService_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
        flowPlaylistsService = FlowPlaylistsService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        offlineCacheStatusService = OfflineCacheStatusService_.getInstance_(context_);
        activityCounterService = ActivityCounterService_.getInstance_(context_);
        afterInject();
    }

    private static SyncOfflineCacheService_ instance_;

}
