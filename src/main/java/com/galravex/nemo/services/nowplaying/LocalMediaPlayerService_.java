/*
 * Concrete singleton of LocalMediaPlayerService. On the first getInstance_ call it is built with
 * the application context, takes the audio-library and Android media player service singletons as
 * its two delegates, and then runs afterInject. Later calls return that instance whatever context
 * they pass.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.audiolib.AudioLibraryMediaPlayerService_;

public final class LocalMediaPlayerService_ extends LocalMediaPlayerService {
    private Context context_;

    private LocalMediaPlayerService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards to both delegates only when the stored context is an Activity.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((AudioLibraryMediaPlayerService_) audioLibraryMediaPlayerService).afterSetContentView_();
            ((AndroidMediaPlayerService_) androidMediaPlayerService).afterSetContentView_();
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
        audioLibraryMediaPlayerService = AudioLibraryMediaPlayerService_.getInstance_(context_);
        androidMediaPlayerService = AndroidMediaPlayerService_.getInstance_(context_);
        // afterInject runs last, once both delegate fields are set.
        afterInject();
    }

    public void rebind(Context context) {}

    public static LocalMediaPlayerService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new LocalMediaPlayerService_(context.getApplicationContext());
        }
        return instance_;
    }

    private static LocalMediaPlayerService_ instance_;
}
