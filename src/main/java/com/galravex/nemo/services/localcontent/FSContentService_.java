/*
 * Supplies one process-wide FSContentService. The first getInstance_ call builds it from the
 * application context and injects context and the LocalContentService singleton. Later calls
 * return that same object whatever Context they pass. afterSetContentView_ forwards only when the
 * stored context is an Activity, which an application context is not.
 */
package com.galravex.nemo.services.localcontent;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class FSContentService_
    extends com.galravex.nemo.services.localcontent.FSContentService
{

    private Context context_;
    private static FSContentService_ instance_;

    private FSContentService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((LocalContentService_) localContentService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_ .findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
        }
        context = context_;
        localContentService = LocalContentService_.getInstance_(context_);
    }

    public static FSContentService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The application context is stored, so the singleton does not keep an Activity alive.
            instance_ = new FSContentService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Does nothing, so the first context stays bound.
     */
    public void rebind(Context context) {
    }

}
