/*
 * Supplies the singleton of the compatible-device collection. getInstance_ creates it once from
 * the application context and injects the full device collection through that collection's own
 * accessor. Only after that does it run afterInject, because registering the event listener needs
 * the injected collection.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class PureStreamCompatibleDevicesCollection_
        extends PureStreamCompatibleDevicesCollection
{

    private Context context_;
    private static PureStreamCompatibleDevicesCollection_ instance_;

    private PureStreamCompatibleDevicesCollection_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((PureStreamDevicesCollection_) pureStreamDevicesCollection).afterSetContentView_();
        }
    }

    public void rebind(Context context) {
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            context_ = ((Activity) context_);
        }
        // Must precede afterInject, which dereferences this field to register the listener.
        pureStreamDevicesCollection = PureStreamDevicesCollection_.getInstance_(context_);
        afterInject();
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static PureStreamCompatibleDevicesCollection_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new PureStreamCompatibleDevicesCollection_(context.getApplicationContext());
        }
        return instance_;
    }

}
