/*
 * Creates one shared DLNALifeCycleService bound to the application context and wires its beans.
 * Construction first runs the parent's field initializer, which builds the state machine. init_
 * then fetches the shared MediaServersCollection, ActivityCounterService, NowPlayingService and
 * UPnPService instances and calls afterInject to register listeners with them.
 */
package com.galravex.nemo.services.dlna;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.ActivityCounterService_;
import com.galravex.nemo.services.UPnPService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;

public final class DLNALifeCycleService_
    extends DLNALifeCycleService
{

    private Context context_;
    private static DLNALifeCycleService_ instance_;

    private DLNALifeCycleService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Only when the stored context is an Activity is the call forwarded to each bean. With the
        // application context from getInstance_, nothing is forwarded.
        if (context_ instanceof Activity) {
            ((MediaServersCollection_) mediaServersCollection).afterSetContentView_();
            ((ActivityCounterService_) activityCounterService).afterSetContentView_();
            ((NowPlayingService_) nowPlayingService).afterSetContentView_();
            ((UPnPService_) uPnPService).afterSetContentView_();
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
        // The beans must be assigned before afterInject, which calls into three of them. Each
        // getInstance_ creates its bean on first use.
        mediaServersCollection = MediaServersCollection_.getInstance_(context_);
        activityCounterService = ActivityCounterService_.getInstance_(context_);
        nowPlayingService = NowPlayingService_.getInstance_(context_);
        uPnPService = UPnPService_.getInstance_(context_);
        afterInject();
    }

    /**
     * Created once with the application context; later calls return the same object and ignore
     * their argument.
     */
    public static DLNALifeCycleService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new DLNALifeCycleService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
