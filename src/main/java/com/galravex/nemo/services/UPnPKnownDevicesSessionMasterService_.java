/*
 * Provides the single UPnPKnownDevicesSessionMasterService for the process, created with the
 * application context. Initialisation wires in the SessionService_ singleton, which supplies the
 * IP returned as the known device. Later getInstance_ calls return the same object and ignore
 * their argument.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.mansion.SessionService_;

public final class UPnPKnownDevicesSessionMasterService_
    extends UPnPKnownDevicesSessionMasterService
{

private static UPnPKnownDevicesSessionMasterService_ instance_;
private Context context_;

private UPnPKnownDevicesSessionMasterService_(Context context) {
    context_ = context;
    init_();
}

/**
 * Forwards to the session service only when the stored context is an Activity.
 */
public void afterSetContentView_() {
    if (context_ instanceof Activity) {
        ((SessionService_) sessionService).afterSetContentView_();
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
    // The session service comes from its own shared instance, so the master IP reflects that
    // service's state.
    sessionService = SessionService_.getInstance_(context_);
}

public static UPnPKnownDevicesSessionMasterService_ getInstance_(Context context) {
    if (instance_ == null) {
        instance_ = new UPnPKnownDevicesSessionMasterService_(context.getApplicationContext());
    }
    return instance_;
}

/**
 * Does nothing. The dependency and context set at creation stay in place.
 */
public void rebind(Context context) {
}

}
