/*
 * Builds SerialNumberService objects and wires their dependencies from a Context: the telephony
 * and Wi-Fi system managers, the context itself, and the shared NetworkService_. Unlike the
 * singleton beans, getInstance_ returns a fresh object on every call.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;

public final class SerialNumberService_
    extends SerialNumberService
{

private Context context_;

private SerialNumberService_(Context context) {
    context_ = context;
    init_();
}

/**
 * Forwards to the network service only when this object was built from an Activity.
 */
public void afterSetContentView_() {
    if (context_ instanceof Activity) {
        ((NetworkService_) networkService).afterSetContentView_();
    }
}

public View findViewById(int id) {
    Activity activity_ = ((Activity) context_);
    return activity_.findViewById(id);
}

/**
 * Every dependency is read from context_, so any later context change must run this again.
 */
private void init_() {
    if (context_ instanceof Activity) {
        Activity activity_ = ((Activity) context_);
    }
    telephonyManager = ((TelephonyManager) context_.getSystemService(Context.TELEPHONY_SERVICE));
    wifiManager = ((WifiManager) context_.getSystemService(Context.WIFI_SERVICE));
    context = context_;
    networkService = NetworkService_.getInstance_(context_);
}

/**
 * No caching. Each call builds and initialises a new instance bound to the given context.
 */
public static SerialNumberService_ getInstance_(Context context) {
    return new SerialNumberService_(context);
}

/**
 * Swaps the context and runs init_ again, which fetches the system managers from the new context.
 */
public void rebind(Context context) {
    context_ = context;
    init_();
}

}
