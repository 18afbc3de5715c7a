/*
 * Subclass that creates the one shared MeService. The constructor wires the UserService and
 * ExceptionHandler singletons from the same context and then calls afterInject.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class MeService_
        extends MeService
{
    private Context context_;

    private static MeService_ instance_;

    private MeService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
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
        // Both fields are set before afterInject, so the bean is fully wired by the time the
        // constructor returns.
        userService = UserService_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {
    }

    /**
     * The first caller's application context is kept for the life of the instance. Contexts passed
     * on later calls are ignored, as is the empty rebind.
     */
    public static MeService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new MeService_(context.getApplicationContext());
        }
        return instance_;
    }

}
