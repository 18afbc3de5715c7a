package com.galravex.nemo.util;

import android.app.Activity;
import android.content.Intent;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.users.FacebookLoginRequest;
import com.galravex.nemo.services.UserService;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signs the user in with Facebook. The Flow server hands out the Facebook app id and permissions;
 * a Facebook session opened with them would give the token that completes the sign-in. The app
 * carries no Facebook SDK, so no session can be opened and every sign-in ends with onError.
 */
@EBean
public class FacebookService {

    private static final Logger logger = LoggerFactory.getLogger(FacebookService.class);

    /**
     * May be called on any thread.
     */
    public interface FacebookListener {
        void onSessionOpen();

        void onError(Exception e);
    }

    @Bean
    UserService userService;

    /**
     * Starts the sign-in in the background. A failure to reach the Flow server is passed on as it
     * is (e.g. a NetworkException).
     */
    public void loginFacebook(final Activity activity, final FacebookListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FacebookLoginRequest facebookLoginRequest;
                try {
                    facebookLoginRequest = userService.startFacebookLogin();
                } catch (Exception e) {
                    logger.debug("Starting Facebook login failed", e);
                    listener.onError(e);
                    return;
                }
                // Here a Facebook session would be opened for facebookLoginRequest.getAppID() with
                // its permissions, and its token handed to userService.completeFacebookLogin.
                logger.debug("No Facebook session can be opened (app id {})",
                        facebookLoginRequest != null ? facebookLoginRequest.getAppID() : null);
                listener.onError(new IllegalStateException("Facebook sign-in is not available"));
            }
        });
    }

    /**
     * An opened Facebook session would receive its result here. None is ever opened, so no result
     * belongs to this service.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
