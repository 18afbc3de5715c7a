/*
 * Singleton subclass of ImageFetchService that stores the application context in the injected
 * context field; getInstance_ creates it once and then returns that same instance.
 */
package com.galravex.nemo.services.offlinecache;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ImageFetchService_
    extends ImageFetchService
{
    private Context context_;
    private static ImageFetchService_ instance_;

    private ImageFetchService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        Context context_ = this.context_;
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
        this.context = context_;
    }

    /**
     * Built on the application context on the first call, so an Activity passed in is not kept.
     */
    public static ImageFetchService_ getInstance_(Context context) {
        if ((instance_ == null)) {
            instance_ = new ImageFetchService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Does nothing; the stored context stays as built.
     */
    public void rebind(Context context) {
    }

}
