/*
 * Concrete singleton of LocalAudioFocusManager. On the first getInstance_ call it takes the system
 * AudioManager from the application context and the LocalMediaPlayerService singleton, then calls
 * afterInject to subscribe to player events. Later calls return the same instance.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;

public final class LocalAudioFocusManager_ extends LocalAudioFocusManager {
    private Context context_;

    private LocalAudioFocusManager_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((LocalMediaPlayerService_) localMediaPlayerService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return ((View) activity_.findViewById(id));
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        // Both fields are set before afterInject, which starts the event delivery that uses them.
        audioManager = ((AudioManager) context_.getSystemService(Context.AUDIO_SERVICE));
        localMediaPlayerService = LocalMediaPlayerService_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {}

    public static LocalAudioFocusManager_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new LocalAudioFocusManager_(context.getApplicationContext());
        }
        return instance_;
    }

    private static LocalAudioFocusManager_ instance_;
}
