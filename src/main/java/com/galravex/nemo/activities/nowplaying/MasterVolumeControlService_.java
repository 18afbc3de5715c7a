/*
 * Supplies the single process-wide master volume service, created on first request from the
 * application context and given the turned-on devices collection and the pairing service through
 * their own getInstance_ methods before it is returned.
 */
package com.galravex.nemo.activities.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.mansion.PairingService_;
import com.galravex.nemo.services.mansion.TurnedOnDevicesCollection_;

public final class MasterVolumeControlService_
    extends MasterVolumeControlService
{
    private Context context_;
    private static MasterVolumeControlService_ instance_;

    private MasterVolumeControlService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((TurnedOnDevicesCollection_) turnedOnDevices).afterSetContentView_();
            ((PairingService_) pairingService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_ .findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        // Both dependencies are filled in the constructor, so they are set on the instance
        // getInstance_ returns, before initialize or any UI call uses them.
        turnedOnDevices = TurnedOnDevicesCollection_.getInstance_(context_);
        pairingService = PairingService_.getInstance_(context_);
    }

    public static MasterVolumeControlService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The first caller's context is reduced to the application context; later calls ignore
            // their argument and return the same instance.
            instance_ = new MasterVolumeControlService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
