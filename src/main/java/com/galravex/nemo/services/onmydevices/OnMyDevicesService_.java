/*
 * Builds one shared OnMyDevicesService and fills its inherited collaborator fields from the
 * singleton accessors of other services, all keyed by the same context. The constructor runs
 * init_, which sets the context and each collaborator and then calls afterInject, so afterInject
 * sees every field already set. afterSetContentView_ passes the same notification on to each
 * collaborator, but only when the held context is an Activity.
 */
package com.galravex.nemo.services.onmydevices;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.dlna.MediaServersCollection_;
import com.galravex.nemo.services.localcontent.FSContentService_;
import com.galravex.nemo.services.localcontent.FSDirectoryUIViewSelectionService_;

public final class OnMyDevicesService_
    extends OnMyDevicesService
{

    private Context context_;
    private static OnMyDevicesService_ instance_;

    private OnMyDevicesService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((ContainerUIViewSelectionService_) containerUIViewSelectionService).afterSetContentView_();
            ((com.galravex.nemo.services.localcontent.FSContentService_) contentService).afterSetContentView_();
            ((FSDirectoryUIViewSelectionService_) viewSelectionService).afterSetContentView_();
            ((FSContentService_) fsContentService).afterSetContentView_();
            ((MediaServersCollection_) mediaServersCollection).afterSetContentView_();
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
        // The inherited context field and every collaborator lookup below use this.context_, the
        // application context that getInstance_ passes in.
        context = this.context_;
        containerUIViewSelectionService = ContainerUIViewSelectionService_
            .getInstance_(context_);
        contentService = FSContentService_.getInstance_(context_);
        viewSelectionService = FSDirectoryUIViewSelectionService_
            .getInstance_(context_);
        fsContentService = FSContentService_.getInstance_(context_);
        mediaServersCollection = MediaServersCollection_.getInstance_(context_);
        // Runs last, after all five collaborator fields have been assigned.
        afterInject();
    }

    /**
     * Returns the singleton, created with the application context on first use.
     */
    public static OnMyDevicesService_ getInstance_(Context context) {
        // Created lazily on the first call; later calls return the same instance and ignore their
        // context argument.
        if (instance_ == null) {
            instance_ = new OnMyDevicesService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
