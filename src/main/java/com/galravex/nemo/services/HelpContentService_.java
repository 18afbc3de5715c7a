/*
 * Singleton subclass of HelpContentService built on the application context. Its constructor sets
 * apiService and then calls afterInject, so urlsConfig is injected before getInstance_ returns the
 * instance.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class HelpContentService_
    extends HelpContentService
{

    private Context context_;
    private static HelpContentService_ instance_;

    private HelpContentService_(Context context) {
        context_ = context;
        init_();
    }

    public void rebind(Context context) {
    }

    public View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    /**
     * Only the first call creates the instance; later calls reuse it regardless of the context
     * passed.
     */
    public static HelpContentService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new HelpContentService_(context.getApplicationContext());
        }
        return instance_;
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = (Activity) context_;
        }
        apiService = APIService_.getInstance_(context_);
        {
            afterInject();
        }
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((APIService_) apiService).afterSetContentView_();
        }
    }

}
