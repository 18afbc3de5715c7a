/*
 * Supplies one shared FoundDeviceInfoLoader per process, created on first request and bound to the
 * application context. Construction sets the context field and obtains the NetworkStateService_
 * instance for that context before the loader is handed out.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.NetworkStateService_;

public final class FoundDeviceInfoLoader_
    extends FoundDeviceInfoLoader
{

    private Context context_;
    private static FoundDeviceInfoLoader_ instance_;

    private FoundDeviceInfoLoader_(Context context) {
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

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        context = context_;
        networkStateService = NetworkStateService_.getInstance_(context_);
    }

    /**
     * Does nothing; the shared instance keeps the context it was built with.
     */
    public void rebind(Context context) {
    }

    public static FoundDeviceInfoLoader_ getInstance_(Context context) {
        if (instance_ == null) {
            // The application context is kept rather than the caller's, so the shared instance
            // does not hold on to a single Activity.
            instance_ = new FoundDeviceInfoLoader_(context.getApplicationContext());
        }
        return instance_;
    }

}
