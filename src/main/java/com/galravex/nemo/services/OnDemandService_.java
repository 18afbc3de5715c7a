/*
 * Builds OnDemandService as a single shared instance for the whole process and fills its three
 * bean fields. getInstance_ creates that instance on its first call, using the application
 * context. init_ takes the ExceptionHandler, APIService and UserService singletons from the same
 * context.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class OnDemandService_
    extends OnDemandService
{

    private Context context_;
    private static OnDemandService_ instance_;

    private OnDemandService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards the call to the three beans only when the stored context is an Activity.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
            ((UserService_) userService).afterSetContentView_();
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
            Activity context_ = ((Activity) this.context_);
        }
        exceptionHandler = ((ExceptionHandler) ExceptionHandler_.getInstance_(context_));
        apiService = ((APIService) APIService_.getInstance_(context_));
        userService = ((UserService) UserService_.getInstance_(context_));
    }

    public static OnDemandService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Only the application context is stored, so the instance never keeps an Activity;
            // with it, the instanceof Activity checks above come out false.
            instance_ = new OnDemandService_(context.getApplicationContext());
        }
        return instance_;
    }

}
