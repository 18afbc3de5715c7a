/*
 * Holds the single messages service instance. getInstance_ creates it on the first call, from the
 * application context, so contexts passed later are ignored. init_ sets the root context and the
 * update service, then calls init, which registers the service as an update listener. rebind does
 * nothing.
 */
package com.galravex.nemo.services.mansion.speakerupdate;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class SpeakerUpdateMessagesService_
    extends SpeakerUpdateMessagesService
{

    private static SpeakerUpdateMessagesService_ instance_;
    private Context context_;

    private SpeakerUpdateMessagesService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((SpeakerUpdateService_) speakerUpdateService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        context = context_;
        speakerUpdateService = SpeakerUpdateService_.getInstance_(context_);
        init();
    }

    public static SpeakerUpdateMessagesService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Using the application context keeps the singleton from holding on to an Activity.
            instance_ = new SpeakerUpdateMessagesService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
