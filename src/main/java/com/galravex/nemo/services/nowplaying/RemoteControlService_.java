/*
 * Provides a single shared RemoteControlService built from the application context, wiring in its
 * audio manager, context and collaborator services. Cover bitmap updates are posted to a handler
 * instead of running at once.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;

public final class RemoteControlService_ extends RemoteControlService {

    /**
     * Created on the first getInstance_ call and reused by every later call.
     */
    private static RemoteControlService_ instance_;
    private Context context_;
    /**
     * A Handler made with no arguments is tied to the Looper of the thread that builds the
     * instance, so posted work runs on that thread.
     */
    private Handler handler_ = new Handler();

    private RemoteControlService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((NowPlayingService_) nowPlayingService).afterSetContentView_();
            ((FrontMediaPlayerServiceDelegate_) frontMediaPlayerServiceDelegate).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        audioManager = ((AudioManager) context_.getSystemService(Context.AUDIO_SERVICE));
        context = context_;
        // Collaborators come from their own shared instances, built on the same context.
        nowPlayingService = NowPlayingService_.getInstance_(context_);
        frontMediaPlayerServiceDelegate = FrontMediaPlayerServiceDelegate_.getInstance_(context_);
    }

    public static RemoteControlService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The application context is stored, so the instance is not tied to the lifetime of a
            // single activity.
            instance_ = new RemoteControlService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {}

    @Override
    public void updateCoverBitmap(final Bitmap bitmap) {
        // The update runs later on the handler's thread, and any RuntimeException is logged there
        // instead of being thrown to the looper.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteControlService_.super.updateCoverBitmap(bitmap);
                } catch (RuntimeException e) {
                    Log.e("RemoteControlService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

}
