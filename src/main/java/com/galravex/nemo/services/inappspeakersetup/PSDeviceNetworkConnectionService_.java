/*
 * Builds PSDeviceNetworkConnectionService instances for a given context, a fresh one on each
 * getInstance_ call, with wifiManager taken from that context's Wi-Fi system service.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

public final class PSDeviceNetworkConnectionService_
    extends PSDeviceNetworkConnectionService
{

    private Context context_;

    private PSDeviceNetworkConnectionService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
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
        // "wifi" is the value of Context.WIFI_SERVICE.
        wifiManager = ((WifiManager) context_.getSystemService("wifi"));
    }

    /**
     * Switches to the new context and fetches the WifiManager again from it, so the instance can
     * be reused.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public static PSDeviceNetworkConnectionService_ getInstance_(Context context) {
        return new PSDeviceNetworkConnectionService_(context);
    }

}
