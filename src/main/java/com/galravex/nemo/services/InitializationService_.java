/*
 * Supplies the singleton InitializationService with its five service dependencies, each taken from
 * that service's own getInstance_. getInstance_ builds one instance from the application context,
 * and the constructor fills the dependency fields through init_ before any caller can start a run.
 * afterSetContentView_ forwards to every dependency only when the stored context is an Activity.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.nowplaying.PersistentPlayingQueueService_;

public final class InitializationService_ extends InitializationService {

    private Context context_;

    private InitializationService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((ApplicationService_) applicationService).afterSetContentView_();
            ((SoftApStateService_) softApStateService).afterSetContentView_();
            ((PersistentPlayingQueueService_) playingQueueService).afterSetContentView_();
            ((UserService_) userService).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
        }
    }

    public void rebind(Context context) {
    }

    public View findViewById(int id) {
        Activity activity_ = (Activity) context_;
        return activity_.findViewById(id);
    }

    /**
     * Fills the fields the initialization task calls into. Running this in the constructor means
     * they are set before startInitializationIfPossible can be reached.
     */
    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = (Activity) context_;
        }
        applicationService = ApplicationService_.getInstance_(context_);
        softApStateService = SoftApStateService_.getInstance_(context_);
        playingQueueService = PersistentPlayingQueueService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
    }

    /**
     * Only the first caller's context matters, reduced to its application context. Contexts passed
     * by later callers are ignored.
     */
    public static InitializationService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new InitializationService_(context.getApplicationContext());
        }
        return instance_;
    }

    private static InitializationService_ instance_;

}
