/*
 * Generated singleton subclass: getInstance_ builds one instance from the application context, and
 * the constructor assigns the context and both dependencies from their singleton getters, then
 * calls afterInject.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class TurnedOnDevicesCollection_
    extends TurnedOnDevicesCollection
{

    private static TurnedOnDevicesCollection_ instance_;

    private Context context_;

    private TurnedOnDevicesCollection_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if ((context_ instanceof Activity)) {
            ((PairingService_) pairingService).afterSetContentView_();
            ((PureStreamCompatibleDevicesCollection_) compatibleDevicesCollection).afterSetContentView_();
        }
    }

    /**
     * Casts context_ to Activity, so this throws ClassCastException when the stored context is not
     * an Activity.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if ((context_ instanceof Activity)) {
            Activity activity_ = ((Activity) context_);
        }
        context = context_;
        pairingService = PairingService_.getInstance_(context_);
        compatibleDevicesCollection = PureStreamCompatibleDevicesCollection_.getInstance_(context_);
        afterInject();
    }

    /**
     * The first call fixes the instance; contexts passed in later calls are ignored.
     */
    public static TurnedOnDevicesCollection_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new TurnedOnDevicesCollection_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
