/*
 * Generated subclass that makes MansionUIService a lazily created singleton. getInstance_ builds
 * the one instance from the application context. The constructor then wires the context and the
 * three sibling beans from their own getInstance_ methods before calling init().
 * notifyUIAboutErrorOccurred is redirected onto the handler's thread.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.ActivityCounterService_;
import com.galravex.nemo.services.SoftApStateService_;

public final class MansionUIService_
    extends MansionUIService
{

    private static MansionUIService_ instance_;
    /**
     * new Handler() binds to the Looper of the thread that constructs the singleton. The first
     * getInstance_ call must therefore come from a thread with a Looper, and posted toasts run on
     * that thread.
     */
    private Handler handler_ = new Handler();
    private Context context_;

    private MansionUIService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((APIService_) apiService).afterSetContentView_();
            ((ActivityCounterService_) activityCounterService).afterSetContentView_();
            ((SoftApStateService_) softApStateService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_ .findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = (Activity) this.context_;
        }
        context = context_;
        apiService = APIService_.getInstance_(context_);
        activityCounterService = ActivityCounterService_.getInstance_(context_);
        softApStateService = SoftApStateService_.getInstance_(context_);
        // init() runs last so the context field is set before the background preference load reads
        // it.
        init();
    }

    public static MansionUIService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Passing the application context means the singleton never holds the caller's
            // Activity.
            instance_ = new MansionUIService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

    @Override
    public void notifyUIAboutErrorOccurred(final String errorMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // A RuntimeException from the toast is logged instead of thrown, so it does
                    // not reach the Looper.
                    MansionUIService_.super.notifyUIAboutErrorOccurred(errorMessage);
                } catch (RuntimeException e) {
                    Log.e("MansionUIService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
}
