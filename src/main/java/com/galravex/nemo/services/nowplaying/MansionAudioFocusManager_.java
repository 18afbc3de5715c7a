/*
 * Concrete singleton of MansionAudioFocusManager. The first getInstance_ call builds it from the
 * application context, sets the AudioManager and the MansionMediaPlayerService singleton, and then
 * runs afterInject to register for player events. Further calls return the existing instance and
 * ignore their argument.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.galravex.nemo.services.mansion.MansionMediaPlayerService_;

public final class MansionAudioFocusManager_ extends MansionAudioFocusManager {
    private Context context_;

    private MansionAudioFocusManager_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Forwards to the player service only when the stored context is an Activity.
        if (context_ instanceof Activity) {
            ((MansionMediaPlayerService_) mansionMediaPlayerService).afterSetContentView_();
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
        // Set before afterInject so that onError can reach it once events start to arrive.
        audioManager = ((AudioManager) context_.getSystemService(Context.AUDIO_SERVICE));
        mansionMediaPlayerService = MansionMediaPlayerService_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {}

    public static MansionAudioFocusManager_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new MansionAudioFocusManager_(context.getApplicationContext());
        }
        return instance_;
    }

    private static MansionAudioFocusManager_ instance_;
}
