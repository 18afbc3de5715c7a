/*
 * Subclass that builds SplashStateHandler instances around a Context and fills the five service
 * fields from each service's getInstance_ factory. The constructor and rebind both run init_, so
 * rebinding to a new Context replaces all five service references. afterSetContentView_ forwards
 * to every service only when the context is an Activity.
 */
package com.galravex.nemo.activities.startscreen.statehandlers;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.ApplicationService_;
import com.galravex.nemo.services.InitializationService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService_;

public final class SplashStateHandler_ extends SplashStateHandler {
    private Context context_;

    private SplashStateHandler_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // With a non-Activity context, such as the application context, the services' view hook is
        // skipped entirely.
        if ((context_ instanceof Activity)) {
            ((InitializationService_) initService).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
            ((ApplicationService_) applicationService).afterSetContentView_();
            ((OfflineCacheStatusService_) offlineCacheStatusService).afterSetContentView_();
            ((UserService_) userService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        // Unlike the guarded methods, this cast throws ClassCastException when context_ is not an
        // Activity.
        Activity activity_ = (Activity) context_;
        return activity_.findViewById(id);
    }

    private void init_() {
        if ((context_ instanceof Activity)) {
            @SuppressWarnings("unused")
			Activity activity = ((Activity) context_);
        }
        // Each service comes from its own getInstance_ factory for this context; whether instances
        // are shared depends on those factories.
        this.initService = InitializationService_.getInstance_(context_);
		this.apiService = APIService_.getInstance_(context_);
		this.applicationService = ApplicationService_.getInstance_(context_);
		this.offlineCacheStatusService = OfflineCacheStatusService_.getInstance_(context_);
		this.userService = UserService_.getInstance_(context_);
    }

    public static SplashStateHandler_ getInstance_(Context context) {
        // Every call creates a new handler; nothing is cached here.
        return new SplashStateHandler_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
