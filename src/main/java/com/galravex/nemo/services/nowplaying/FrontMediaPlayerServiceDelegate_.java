/*
 * Single shared subclass that supplies the application Context, the mansion-or-local delegate and
 * the listening activity service, then runs afterInject. That call sets the fixed target and
 * registers the inner listener. getInstance_ creates the one instance on its first call.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class FrontMediaPlayerServiceDelegate_
    extends FrontMediaPlayerServiceDelegate
{

    private static FrontMediaPlayerServiceDelegate_ instance_;
    private Context context_;

    private FrontMediaPlayerServiceDelegate_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((MansionOrLocalMediaPlayerServiceDelegate_) mansionOrLocalMediaPlayerServiceDelegate).afterSetContentView_();
            ((ListeningActivityService_) listeningActivityService).afterSetContentView_();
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
        // The fields must be set before afterInject, because it passes
        // mansionOrLocalMediaPlayerServiceDelegate to the super setTargetMediaPlayer.
        context = context_;
        mansionOrLocalMediaPlayerServiceDelegate = MansionOrLocalMediaPlayerServiceDelegate_.getInstance_(context_);
        listeningActivityService = ListeningActivityService_.getInstance_(context_);
        afterInject();
    }

    /**
     * The first call creates and wires the instance from the application context. Later calls
     * return that instance and ignore their argument.
     */
    public static FrontMediaPlayerServiceDelegate_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new FrontMediaPlayerServiceDelegate_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
