/*
 * Singleton subclass that builds the service with the application context. It fills the four
 * service dependencies from their own getInstance_ factories, then calls afterInject.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.ActivityCounterService_;
import com.galravex.nemo.services.NetworkStateService_;
import com.galravex.nemo.services.SoftApStateService_;

public final class SpeakerSetupNetworkInfoService_
    extends SpeakerSetupNetworkInfoService
{

    private Context context_;

    private SpeakerSetupNetworkInfoService_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    /**
     * Forwards afterSetContentView_ to each dependency only when the held context is an Activity.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((NetworkStateService_) networkStateService).afterSetContentView_();
            ((PSDeviceNetworkConnectionService_) deviceNetworkConnectionService).afterSetContentView_();
            ((ActivityCounterService_) activityCounterService).afterSetContentView_();
            ((SoftApStateService_) softApStateService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    /**
     * The dependencies must be assigned before afterInject, which calls registerEventsListener on
     * softApStateService and activityCounterService.
     */
    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
        networkStateService = NetworkStateService_.getInstance_(context_);
        deviceNetworkConnectionService = PSDeviceNetworkConnectionService_.getInstance_(context_);
        activityCounterService = ActivityCounterService_.getInstance_(context_);
        softApStateService = SoftApStateService_.getInstance_(context_);
        afterInject();
    }

    /**
     * The first call creates the instance; later calls return it and ignore their context
     * argument.
     */
    public static SpeakerSetupNetworkInfoService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new SpeakerSetupNetworkInfoService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Does nothing, so the singleton keeps the context it was created with.
     */
    public void rebind(Context context) {
    }

    private static SpeakerSetupNetworkInfoService_ instance_;

}
