/*
 * Holds the single instance of the notification service, created on the first getInstance_ call
 * with the application context, and wires its collaborators by hand. init_ sets the context,
 * fetches the delegate and activity counter singletons with that same context, then calls
 * afterInject, so registration as a visibility listener happens during construction, after both
 * fields are set.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.ActivityCounterService_;

public final class AndroidNotificationService_
    extends AndroidNotificationService
{
    private Context context_;
    private static AndroidNotificationService_ instance_;

    private AndroidNotificationService_(Context context) {
        context_ = context;
        init_();
    }

    public static AndroidNotificationService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new AndroidNotificationService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * The Activity will set himself only on afterViews
     */
    public void rebind(Context context) {
    }

    private void init_() {
        if (context_ instanceof Activity) {}
        context = context_;
        mediaPlayerService = FrontMediaPlayerServiceDelegate_.getInstance_(context_);
        activityCounterService = ActivityCounterService_.getInstance_(context_);
        // Must follow the two assignments, because afterInject calls
        // activityCounterService.registerEventsListener.
        afterInject();
    }

    public void afterSetContentView_() {
        // The stored context comes from getApplicationContext, so this branch is entered only if
        // an Activity was stored as context_.
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
            ((FrontMediaPlayerServiceDelegate_) mediaPlayerService).afterSetContentView_();
            ((ActivityCounterService_) activityCounterService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

}
