/*
 * Supplies WifiStateService instances, building a new one on every getInstance_ call. init_ fills
 * wifiManager from the current context, and rebind swaps the context and looks the Wi-Fi service
 * up again.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

public final class WifiStateService_
    extends WifiStateService
{

    private Context context_;

    private WifiStateService_(Context context) {
        context_ = context;
        init_();
    }

    public static WifiStateService_ getInstance_(Context context) {
        // No caching, unlike UserService_: each caller gets its own instance tied to the context
        // it passes.
        return new WifiStateService_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
            return ;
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
    }

}
