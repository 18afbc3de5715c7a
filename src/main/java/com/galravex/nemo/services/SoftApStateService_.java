/*
 * Provides the single SoftApStateService for the process, bound to the application context.
 * Construction looks up the NetworkStateService_ singleton and then calls afterInfect. The first
 * getInstance_ call therefore registers the listener and starts a probe.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class SoftApStateService_
    extends SoftApStateService
{

private static SoftApStateService_ instance_;
private Context context_;

private SoftApStateService_(Context context) {
    context_ = context;
    init_();
}

public void afterSetContentView_() {
    if (context_ instanceof Activity) {
        ((NetworkStateService_) networkStateService).afterSetContentView_();
    }
}

public View findViewById(int id) {
    Activity activity_ = ((Activity) context_);
    return activity_.findViewById(id);
}

/**
 * networkStateService must be assigned before afterInfect, because afterInfect registers with it
 * and queries it straight away.
 */
private void init_() {
    if (context_ instanceof Activity) {
        Activity activity_ = ((Activity) context_);
    }
    networkStateService = NetworkStateService_.getInstance_(context_);
    afterInfect();
}

public static SoftApStateService_ getInstance_(Context context) {
    if (instance_ == null) {
        instance_ = new SoftApStateService_(context.getApplicationContext());
    }
    return instance_;
}

/**
 * Does nothing. The instance stays bound to its first context and its one network listener.
 */
public void rebind(Context context) {
}

}
