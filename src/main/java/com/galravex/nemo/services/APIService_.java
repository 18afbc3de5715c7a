/*
 * Singleton subclass of APIService that fills its collaborating services and moves three methods
 * onto other threads. getInstance_ builds one instance from the application context on the first
 * call, and init_ assigns the inherited service fields before calling afterInject.
 * notifyApiListeners and afterServerPing are posted to a Handler, and pingServer runs on
 * BackgroundExecutor. In each case the superclass body runs later, and any RuntimeException it
 * throws is logged instead of reaching the caller.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class APIService_
    extends APIService
{

    private Context context_;
    private static APIService_ instance_;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * first creates the instance; posted work runs on that thread.
     */
    private Handler handler_ = new Handler();

    private APIService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Acts only when the context is an Activity; getInstance_ always passes the application
     * context, so for the shared instance this does nothing.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((ActivityCounterService_) activityCounterService).afterSetContentView_();
            ((SerialNumberService_) serialNumberService).afterSetContentView_();
            ((NetworkService_) networkService).afterSetContentView_();
            ((SoftApStateService_) softApStateService).afterSetContentView_();
            ((ApplicationVersionService_) applicationVersionService).afterSetContentView_();
            ((NetworkStateService_) networkStateService).afterSetContentView_();
        }
    }

    /**
     * Casts the stored context to Activity, so the call throws ClassCastException while that
     * context is the application context.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    /**
     * afterInject runs last, after every service field has been assigned.
     */
    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        context = context_;
        activityCounterService = ActivityCounterService_.getInstance_(context_);
        serialNumberService = SerialNumberService_.getInstance_(context_);
        networkService = NetworkService_.getInstance_(context_);
        softApStateService = SoftApStateService_.getInstance_(context_);
        applicationVersionService = ApplicationVersionService_.getInstance_(context_);
        networkStateService = NetworkStateService_.getInstance_(context_);
        afterInject();
    }

    /**
     * The first call creates the instance; later calls return that same object and ignore their
     * context argument.
     */
    public static APIService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new APIService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Empty, so the instance keeps the context it was built with.
     */
    public void rebind(Context context) {
    }

    @Override
    public void notifyApiListeners() {
        // Returns at once; the superclass method runs afterwards on the handler's thread.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    APIService_.super.notifyApiListeners();
                } catch (RuntimeException runtimeException) {
                    Log.e("APIService_", "A runtime exception was thrown while executing code in a runnable", runtimeException);
                }
            }

        }
        );
    }

    @Override
    public void afterServerPing(final boolean isAvailable) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    APIService_.super.afterServerPing(isAvailable);
                } catch (RuntimeException runtimeException) {
                    Log.e("APIService_", "A runtime exception was thrown while executing code in a runnable", runtimeException);
                }
            }

        }
        );
    }

    @Override
    public void pingServer() {
        // The ping runs off the calling thread, and the caller gets no result or exception from
        // it.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    APIService_.super.pingServer();
                } catch (RuntimeException runtimeException) {
                    Log.e("APIService_", "A runtime exception was thrown while executing code in a runnable", runtimeException);
                }
            }

        }
        );
    }

}
