/*
 * Supplies the context and the MediaServersCollection instance to NoMediaServerDialogFactory. The
 * constructor is private, so instances come from getInstance_. init_ copies the context into the
 * inherited field and fetches the collection for that context; rebind repeats this for a new
 * context.
 */
package com.galravex.nemo.activities.dlna.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.dlna.MediaServersCollection_;

public final class NoMediaServerDialogFactory_
        extends NoMediaServerDialogFactory
{
    private Context context_;

    private NoMediaServerDialogFactory_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards to the collection only when the context is an Activity.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((MediaServersCollection_) mediaServersCollection).afterSetContentView_();
        }
    }

    /**
     * Requires context_ to be an Activity; otherwise the cast throws ClassCastException.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity;
            activity = ((Activity) context_);
        }
        context = context_;
        mediaServersCollection = MediaServersCollection_.getInstance_(context_);
    }

    public static NoMediaServerDialogFactory_ getInstance_(Context context) {
        // Each call builds a new instance; nothing is cached here.
        return new NoMediaServerDialogFactory_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
