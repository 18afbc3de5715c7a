/*
 * Keeps one shared OfflineStorageService for the process: getInstance_ builds it on first call
 * from the application context, copies that context into the inherited context field and then runs
 * afterInject.
 */
package com.galravex.nemo.services.offlinecache;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class OfflineStorageService_
    extends OfflineStorageService
{

    private Context context_;

    private OfflineStorageService_(Context context) {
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

    /**
     * Only the first call creates the instance, and later calls return it whatever context they
     * pass.
     */
    public static OfflineStorageService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new OfflineStorageService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }
    
    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        // The context must be set before afterInject, because afterInject registers a storage
        // broadcast receiver on it.
        context = context_;
        afterInject();
    }

    private static OfflineStorageService_ instance_;

}
