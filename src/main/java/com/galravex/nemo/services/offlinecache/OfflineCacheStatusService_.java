/*
 * Holds the single shared OfflineCacheStatusService instance and wires its fields by hand.
 * getInstance_ creates it once from the application context. The constructor's init_ then sets the
 * context, fetches the shared UserService, APIService and ExceptionHandler instances and finally
 * calls afterInject, which fills offlineCacheConfig and registers for user events.
 */
package com.galravex.nemo.services.offlinecache;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.ExceptionHandler_;
import com.galravex.nemo.services.UserService_;

public final class OfflineCacheStatusService_ extends OfflineCacheStatusService {

    private Context context_;

    private OfflineCacheStatusService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((UserService_) userService).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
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
        context = context_;
        userService = UserService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
        // Called last because afterInject registers listeners on userService, which must already
        // be set.
        afterInject();
    }

    private static OfflineCacheStatusService_ instance_;

    /**
     * Only the first call's context is used; the application context is stored, so the instance is
     * not tied to any Activity.
     */
    public static OfflineCacheStatusService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new OfflineCacheStatusService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
