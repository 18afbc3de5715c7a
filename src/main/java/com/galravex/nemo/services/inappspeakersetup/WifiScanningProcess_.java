/*
 * Builds a new WifiScanningProcess on every getInstance_ call, with wifiManager taken from the
 * context's WIFI_SERVICE and the root context set to the given context.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

public final class WifiScanningProcess_
    extends WifiScanningProcess
{

    private Context context_;

    private WifiScanningProcess_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
        wifiManager = ((WifiManager) context_.getSystemService(Context.WIFI_SERVICE));
        context = context_;
    }

    public static WifiScanningProcess_ getInstance_(Context context) {
        return new WifiScanningProcess_(context);
    }

    /**
     * Replaces the context and reruns init_, so wifiManager and context are fetched again; the
     * handler and listener stay unchanged.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
