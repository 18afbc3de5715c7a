/*
 * Wires a processor's three beans from a Context. getInstance_ builds a new processor on every
 * call, and init_ fetches each collaborator through its own getInstance_ factory. rebind replaces
 * the context and fetches the beans again. afterSetContentView_ forwards to the beans only when
 * the context is an Activity.
 */
package com.galravex.nemo.services.mansion.speakerupdate;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.mansion.PureStreamDevicesCollection_;

public final class CheckForSoftwareUpdateProcessor_
    extends CheckForSoftwareUpdateProcessor
{

    private Context context_;

    private CheckForSoftwareUpdateProcessor_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((PureStreamDevicesCollection_) pureStreamDevicesCollection).afterSetContentView_();
            ((SpeakerUpdateMessagesService_) speakerUpdateMessagesService).afterSetContentView_();
            ((SpeakerUpdateService_) speakerUpdateService).afterSetContentView_();
        }
    }

    /**
     * Casts the context to Activity, so it throws ClassCastException for any other Context.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        pureStreamDevicesCollection = PureStreamDevicesCollection_.getInstance_(context_);
        speakerUpdateMessagesService = SpeakerUpdateMessagesService_.getInstance_(context_);
        speakerUpdateService = SpeakerUpdateService_.getInstance_(context_);
    }

    /**
     * A fresh object per call gives each check run its own state and timeout.
     */
    public static CheckForSoftwareUpdateProcessor_ getInstance_(Context context) {
        return new CheckForSoftwareUpdateProcessor_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
