/*
 * Supplies one process-wide FSDirectoryUIViewSelectionService. The first getInstance_ call stores
 * the application context and injects the FSContentService singleton, so both services share one
 * instance chain. Later calls ignore their Context argument. afterSetContentView_ forwards to the
 * content service only when the stored context is an Activity.
 */
package com.galravex.nemo.services.localcontent;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class FSDirectoryUIViewSelectionService_
    extends com.galravex.nemo.services.localcontent.FSDirectoryUIViewSelectionService
{

    private Context context_;
    private static FSDirectoryUIViewSelectionService_ instance_;

    private FSDirectoryUIViewSelectionService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((FSContentService_) contentService).afterSetContentView_();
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
        contentService = FSContentService_.getInstance_(context_);
    }

    public static FSDirectoryUIViewSelectionService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The application context is kept so the singleton outlives no particular Activity.
            instance_ = new FSDirectoryUIViewSelectionService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Does nothing, so the context bound on first use stays in place.
     */
    public void rebind(Context context) {
    }

}
