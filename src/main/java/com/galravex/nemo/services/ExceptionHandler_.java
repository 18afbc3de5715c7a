/*
 * Singleton subclass of ExceptionHandler that is built on the application context and fills
 * apiService with the APIService_ instance during construction.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ExceptionHandler_
    extends ExceptionHandler
{

    private Context context_;
    private static ExceptionHandler_ instance_;

    private ExceptionHandler_(Context context) {
        context_ = context;
        init_();
    }

    public void rebind(Context context) {
    }

    public View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    /**
     * The first call creates the instance from the application context; later calls return it and
     * ignore their argument.
     */
    public static ExceptionHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new ExceptionHandler_(context.getApplicationContext());
        }
        return instance_;
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = (Activity) context_;
        }
        apiService = APIService_.getInstance_(context_);
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((APIService_) apiService).afterSetContentView_();
        }
    }

}
