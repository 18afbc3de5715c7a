/*
 * Singleton subclass that fills userService from the user service's own singleton and then runs
 * initialize. getInstance_ builds the single instance once with the application context and
 * returns it to every later caller.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.UserService_;

public final class NemoPSDeviceRegistrationConfig_
    extends NemoPSDeviceRegistrationConfig
{

    private Context context_;
    private static NemoPSDeviceRegistrationConfig_ instance_;

    private NemoPSDeviceRegistrationConfig_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if ((context_ instanceof Activity)) {
            ((UserService_) userService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        // Must come before initialize(), which registers with this service and may read its token.
        userService = UserService_.getInstance_(context_);
        initialize();
    }

    public static NemoPSDeviceRegistrationConfig_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new NemoPSDeviceRegistrationConfig_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
