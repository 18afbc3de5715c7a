/*
 * Keeps one shared delegate for the whole app. The first getInstance_ call builds it around the
 * application context. The constructor then fills the local player, session and Mansion player
 * fields from their own getInstance_ factories and runs afterInject, so the delegate starts out
 * targeting the local player. afterSetContentView_ passes the call on to those three services only
 * when the stored context is an Activity.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.mansion.MansionMediaPlayerService_;
import com.galravex.nemo.services.mansion.SessionService_;

public final class MansionOrLocalMediaPlayerServiceDelegate_
        extends MansionOrLocalMediaPlayerServiceDelegate
{

    private Context context_;
    /**
     * Static holder for the single instance: once set, later getInstance_ calls return it whatever
     * context they pass.
     */
    private static MansionOrLocalMediaPlayerServiceDelegate_ instance_;

    private MansionOrLocalMediaPlayerServiceDelegate_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((LocalMediaPlayerService_) localMediaPlayerService).afterSetContentView_();
            ((SessionService_) sessionService).afterSetContentView_();
            ((MansionMediaPlayerService_) mansionMediaPlayerService).afterSetContentView_();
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
        localMediaPlayerService = LocalMediaPlayerService_.getInstance_(context_);
        sessionService = SessionService_.getInstance_(context_);
        mansionMediaPlayerService = MansionMediaPlayerService_.getInstance_(context_);
        // Must run after the three fields are assigned, because afterInject sets the local player
        // as target, adds the state listener to it and registers with sessionService; any of those
        // would fail on a null field.
        afterInject();
    }

    public static MansionOrLocalMediaPlayerServiceDelegate_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new MansionOrLocalMediaPlayerServiceDelegate_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
