/*
 * Singleton subclass that fills the service's collaborators from their own singletons and then
 * runs afterInject. getInstance_ creates the one instance lazily with the application context and
 * returns it to every later caller.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.activities.nowplaying.MasterVolumeControlService_;
import com.galravex.nemo.services.ActivityCounterService_;
import com.galravex.nemo.services.UPnPService_;

public final class NGMansionService_
    extends NGMansionService
{

    private Context context_;
    private static NGMansionService_ instance_;

    private NGMansionService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if ((context_ instanceof Activity)) {
            ((MasterVolumeControlService_) masterVolumeControl).afterSetContentView_();
            ((ActivityCounterService_) activityCounterService).afterSetContentView_();
            ((SessionService_) sessionService).afterSetContentView_();
            ((UPnPService_) uPnPService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        // All collaborators must be assigned before afterInject, which registers with three of
        // them.
        masterVolumeControl = MasterVolumeControlService_.getInstance_(context_);
        activityCounterService = ActivityCounterService_.getInstance_(context_);
        sessionService = SessionService_.getInstance_(context_);
        uPnPService = UPnPService_.getInstance_(context_);
        afterInject();
    }

    public static NGMansionService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Only the first caller's application context is used; contexts passed on later calls
            // are ignored.
            instance_ = new NGMansionService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
