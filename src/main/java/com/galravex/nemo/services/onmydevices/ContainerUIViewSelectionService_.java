/*
 * Subclass that wires the selection service's dependencies by hand. getInstance_ creates a new
 * instance on each call, stores the given context and fills the inherited context and
 * mediaServersCollection fields through init_. rebind repeats that wiring for a new context,
 * replacing both fields.
 */
package com.galravex.nemo.services.onmydevices;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.dlna.MediaServersCollection_;

public final class ContainerUIViewSelectionService_
    extends ContainerUIViewSelectionService
{

    private Context context_;

    private ContainerUIViewSelectionService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards to the media-server collection only when the stored context is an Activity;
     * otherwise it does nothing.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((MediaServersCollection_) mediaServersCollection).afterSetContentView_();
        }
    }

    /**
     * Casts the stored context to Activity, so it throws ClassCastException when built with any
     * other kind of context.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        {
            if (context_ instanceof Activity) {
                Activity context_ = ((Activity) this.context_);
            }
        }
        context = context_;
        // The collection is fetched for the same context, so rebind also swaps the collection
        // instance.
        mediaServersCollection = MediaServersCollection_.getInstance_(context_);
    }

    public static ContainerUIViewSelectionService_ getInstance_(Context context) {
        return new ContainerUIViewSelectionService_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
