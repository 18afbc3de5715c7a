/*
 * Provides the UserService singleton. getInstance_ creates it once with the application context,
 * fills the context, exceptionHandler and apiService fields, and then runs afterInject. The three
 * notify methods are overridden to post the base-class loop to a Handler. Listeners therefore run
 * later on the handler's thread, and a RuntimeException from one listener is logged, not thrown,
 * which also ends that loop for the remaining listeners.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

public final class UserService_
    extends UserService
{

    private static UserService_ instance_;
    private Context context_;
    /**
     * Bound to the Looper of the thread that first calls getInstance_, which must have one, and
     * every notification is posted to that thread.
     */
    private Handler handler_ = new Handler();

    private UserService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Not synchronized: the first caller's context is kept and later contexts are ignored.
     */
    public static UserService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new UserService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Does nothing, since the singleton keeps the application context.
     */
    public void rebind(Context context) {
    }

    @Override
    public void notifyUserLoggedInStateChangedListeners() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    UserService_.super.notifyUserLoggedInStateChangedListeners();
                } catch (RuntimeException e) {
                    Log.e("UserService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void notifyUserPermissionsChangeListener() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    UserService_.super.notifyUserPermissionsChangeListener();
                } catch (RuntimeException e) {
                    Log.e("UserService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void notifyUserLoggedOutListeners() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    UserService_.super.notifyUserLoggedOutListeners();
                } catch (RuntimeException e) {
                    Log.e("UserService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void afterSetContentView_() {
        // Never true here, because the stored context is the application context and not an
        // Activity.
        if (context_ instanceof Activity) {
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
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
        // Order matters: afterInject uses apiService, so both beans are assigned before it runs.
        context = context_;
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        afterInject();
    }

}
