/*
 * Binds LoginStateHandler to an Android Context. The private constructor and rebind both store the
 * context and then fill userService, facebookService and apiService from each service's
 * getInstance_ for that context; rebind swaps all three for the new context.
 */
package com.galravex.nemo.activities.startscreen.statehandlers;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.util.FacebookService_;

public final class LoginStateHandler_
    extends LoginStateHandler
{

    private Context context_;

    private LoginStateHandler_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Passes the content-view notification on to the three services, but only when the stored
     * context is an Activity.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((UserService_) userService).afterSetContentView_();
            ((FacebookService_) facebookService).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
        }
    }

    /**
     * Looks views up through the stored context, which must be an Activity here or the cast throws
     * ClassCastException.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        userService = UserService_.getInstance_(context_);
        facebookService = FacebookService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
    }

    public static LoginStateHandler_ getInstance_(Context context) {
        return new LoginStateHandler_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
