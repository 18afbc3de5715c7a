/*
 * Subclass that supplies the service's dependencies and keeps one process-wide instance; init_
 * fills userService, apiService and exceptionHandler from each dependency's own getInstance_ so
 * they are set before any method of the parent class runs.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class LiveRadioService_
    extends LiveRadioService
{

    private static LiveRadioService_ instance_;
    private Context context_;

    private LiveRadioService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Passes the call on to each dependency only when the stored context is an Activity.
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
        userService = UserService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
    }

    /**
     * The first call builds the instance from the application context; later calls return it and
     * ignore the context passed.
     */
    public static LiveRadioService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new LiveRadioService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }
}
