/*
 * Singleton subclass that wires PureMusicService to its collaborators and moves listener
 * notification onto a Handler. getInstance_ creates the one instance from the application context,
 * and init_ assigns the context and the three bean fields before calling afterInject, which
 * registers with those services.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

public final class PureMusicService_
    extends PureMusicService
{

    private static PureMusicService_ instance_;
    private Context context_;
    /**
     * new Handler() binds to the Looper of the thread that creates this instance, which is the
     * first caller of getInstance_, and it throws if that thread has no Looper.
     */
    private Handler handler_ = new Handler();

    private PureMusicService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((APIService_) apiService).afterSetContentView_();
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
            ((UserService_) userService).afterSetContentView_();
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
        // Set before afterInject runs, because evaluatePureMusicSupport passes this context to the
        // configuration.
        context = context_;
        apiService = APIService_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        // Called last, because afterInject registers this object with apiService and userService,
        // which must already be assigned.
        afterInject();
    }

    public static PureMusicService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Stores the application context, which is not an Activity, so the instanceof Activity
            // branches in init_ and afterSetContentView_ are skipped for this instance.
            instance_ = new PureMusicService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {

    }

    @Override
    public void notifyListeners() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // A RuntimeException from one listener ends that notification pass, so
                    // listeners later in the set are skipped, but it is logged here rather than
                    // propagating out of the Handler callback.
                    PureMusicService_.super.notifyListeners();
                } catch (RuntimeException e) {
                    Log.e("PureMusicService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

}
