/*
 * Singleton subclass created on the first getInstance_ call from the application context. Its
 * constructor runs init_, which sets compatibleDevicesCollection to that collection's own
 * singleton and then calls afterInject, so the device listener is registered as soon as the
 * instance is built. Later calls return the stored instance and ignore their context.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class PairingService_
    extends PairingService
{

    private Context context_;

    private PairingService_(Context context_) {
        this.context_ = context_;
        init_();
    }

    public  void afterSetContentView_() {
        if (context_ instanceof android.app.Activity) {
            ((PureStreamCompatibleDevicesCollection_) compatibleDevicesCollection).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        // Must come before afterInject, which dereferences this field.
        compatibleDevicesCollection = PureStreamCompatibleDevicesCollection_.getInstance_(context_);
        afterInject();
    }

    public static PairingService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Stores the application context rather than the caller's context, so the singleton
            // does not hold on to the caller.
            instance_ = new PairingService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

    private static PairingService_ instance_;

}
