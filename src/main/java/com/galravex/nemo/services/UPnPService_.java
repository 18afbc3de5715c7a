/*
 * Holds the one UPnPService instance and wires its dependencies. The constructor stores the
 * application context, and init_ looks up the Wi-Fi manager and the shared instances of four
 * services, then calls afterInject, so the locks exist and network events are registered before
 * getInstance_ returns.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import com.galravex.nemo.services.mansion.NemoMediaStore_;

public final class UPnPService_
    extends UPnPService
{

    private Context context_;

    private UPnPService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards to the four services only when the stored context is an Activity; getInstance_
     * stores the application context.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((UPnPKnownDevicesSessionMasterService_) uPnPKnownDevicesSessionMasterService).afterSetContentView_();
            ((NetworkService_) networkService).afterSetContentView_();
            ((NemoMediaStore_) nemoMediaStore).afterSetContentView_();
            ((NetworkStateService_) networkStateService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return (activity_.findViewById(id));
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        // Assigned before afterInject, which needs the Wi-Fi manager to create the locks.
        wifiManager = ((WifiManager) context_.getSystemService("wifi"));
        uPnPKnownDevicesSessionMasterService = UPnPKnownDevicesSessionMasterService_.getInstance_(context_);
        networkService = NetworkService_.getInstance_(context_);
        nemoMediaStore = NemoMediaStore_.getInstance_(context_);
        networkStateService = NetworkStateService_.getInstance_(context_);
        afterInject();
    }

    /**
     * Creates the instance on the first call from the application context; later calls ignore
     * their argument and return the same object.
     */
    public static UPnPService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new UPnPService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Takes no action; the instance keeps the context it was built with.
     */
    public void rebind(Context context) {
    }

    private static UPnPService_ instance_;

}
