/*
 * Singleton subclass that fills PureSoundsService's bean fields. getInstance_ creates the one
 * instance from the application context, and init_ assigns the API, user and exception-handler
 * singletons from that context. The caches use these fields only lazily, when a value is first
 * requested.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class PureSoundsService_
    extends PureSoundsService
{

    private static PureSoundsService_ instance_;
    private Context context_;

    private PureSoundsService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((APIService_) apiService).afterSetContentView_();
            ((UserService_) userService).afterSetContentView_();
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
        // All three fields have to be set before any public method runs, since every cache load
        // and lookup goes through them.
        apiService = APIService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
    }

    public static PureSoundsService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Stores the application context, which is not an Activity, so the instanceof Activity
            // branches in init_ and afterSetContentView_ are skipped for this instance.
            instance_ = new PureSoundsService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {

    }

}
