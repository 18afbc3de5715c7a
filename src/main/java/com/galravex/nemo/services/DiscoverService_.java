/*
 * Singleton subclass that supplies DiscoverService with its collaborators: getInstance_ builds the
 * one instance with the application context, and init_ sets each @Bean field from that bean's own
 * getInstance_ before calling afterInject.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class DiscoverService_ extends DiscoverService {

    private Context context_;
    private static DiscoverService_ instance_;

    private DiscoverService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if(context_ instanceof Activity) {
            {
                {
                    ((UserService_)userService).afterSetContentView_();
                    ((APIService_)apiService).afterSetContentView_();
                    ((MusicService_)musicService).afterSetContentView_();
                    ((PureMusicService_)pureMusicService).afterSetContentView_();
                    ((ExceptionHandler_)exceptionHandler).afterSetContentView_();
                }
            }
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if(context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        userService = UserService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        musicService = MusicService_.getInstance_(context_);
        pureMusicService = PureMusicService_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
        // afterInject comes last because the featured fetch it starts needs exceptionHandler and
        // apiService already assigned.
        afterInject();
    }

    public static DiscoverService_ getInstance_(Context context) {
        if(instance_ == null) {
            // The application context is stored instead of the one passed in; later calls ignore
            // their argument and return the first instance.
            instance_ = new DiscoverService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
