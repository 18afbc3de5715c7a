/*
 * Supplies the singleton's dependencies. getInstance_ makes one instance on the first call and
 * returns it afterwards, and init_ fills each @Bean field from the matching class's getInstance_.
 * afterSetContentView_ forwards to those dependencies only when the stored context is an Activity.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.NetworkStateService_;
import com.galravex.nemo.services.SoftApStateService_;

public final class SoftAPSearchingService_
    extends SoftAPSearchingService
{

    private Context context_;
    /**
     * Shared instance returned by every getInstance_ call after the first.
     */
    private static SoftAPSearchingService_ instance_;

    private SoftAPSearchingService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((NetworkStateService_) networkStateService).afterSetContentView_();
            ((SpeakerSetupNetworkInfoService_) speakerSetupNetworkInfoService).afterSetContentView_();
            ((SoftApStateService_) softApStateService).afterSetContentView_();
            ((PSDeviceNetworkConnectionService_) deviceNetworkConnectionService).afterSetContentView_();
            ((FoundDeviceInfoLoader_) foundDeviceInfoLoader).afterSetContentView_();
            ((WifiScanningProcess_) wifiScanningProcess).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    /**
     * Each dependency comes from its own getInstance_ with the same context, so the services use
     * the instances obtained there.
     */
    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        networkStateService = NetworkStateService_.getInstance_(context_);
        speakerSetupNetworkInfoService = SpeakerSetupNetworkInfoService_.getInstance_(context_);
        softApStateService = SoftApStateService_.getInstance_(context_);
        deviceNetworkConnectionService = PSDeviceNetworkConnectionService_.getInstance_(context_);
        foundDeviceInfoLoader = FoundDeviceInfoLoader_.getInstance_(context_);
        wifiScanningProcess = WifiScanningProcess_.getInstance_(context_);
    }

    public static SoftAPSearchingService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Stores the application context, so for instances made here the instanceof Activity
            // checks in this class are false and afterSetContentView_ does nothing.
            instance_ = new SoftAPSearchingService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
