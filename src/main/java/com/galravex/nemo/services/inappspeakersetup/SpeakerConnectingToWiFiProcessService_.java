/*
 * Concrete service that fills the six bean fields by asking each dependency class for its shared
 * instance, and keeps one static instance of itself. getInstance_ creates it on the first call,
 * and the constructor runs init_ so the dependencies are set before the instance is handed out.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.NetworkStateService_;
import com.galravex.nemo.services.SoftApStateService_;
import com.galravex.nemo.services.mansion.PureStreamDevicesCollection_;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateService_;

public final class SpeakerConnectingToWiFiProcessService_
    extends SpeakerConnectingToWiFiProcessService
{

    private Context context_;
    private static SpeakerConnectingToWiFiProcessService_ instance_;

    private SpeakerConnectingToWiFiProcessService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards to each dependency only when the stored context is an Activity; the only
     * constructor call, in getInstance_, passes the application context.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((SpeakerUpdateService_) speakerUpdateService).afterSetContentView_();
            ((SpeakerSetupNetworkInfoService_) speakerSetupNetworkInfoService).afterSetContentView_();
            ((PSDeviceNetworkConnectionService_) deviceNetworkConnectionService).afterSetContentView_();
            ((NetworkStateService_) networkStateService).afterSetContentView_();
            ((SoftApStateService_) softApStateService).afterSetContentView_();
            ((PureStreamDevicesCollection_) pureStreamDevicesCollection).afterSetContentView_();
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
        // Each field receives the instance returned by that class's own getInstance_ for this
        // context.
        speakerUpdateService = SpeakerUpdateService_.getInstance_(context_);
        speakerSetupNetworkInfoService = SpeakerSetupNetworkInfoService_.getInstance_(context_);
        deviceNetworkConnectionService = PSDeviceNetworkConnectionService_.getInstance_(context_);
        networkStateService = NetworkStateService_.getInstance_(context_);
        softApStateService = SoftApStateService_.getInstance_(context_);
        pureStreamDevicesCollection = PureStreamDevicesCollection_.getInstance_(context_);
    }

    public static SpeakerConnectingToWiFiProcessService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Later calls return this first instance and ignore their context argument; keeping
            // the application context means the singleton holds no reference to a caller's
            // shorter-lived context.
            instance_ = new SpeakerConnectingToWiFiProcessService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
