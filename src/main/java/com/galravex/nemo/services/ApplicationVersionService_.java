/*
 * getInstance_ builds a new object on every call and keeps the context it was given, not the
 * application context. rebind swaps in another context and reruns init_, which copies it into the
 * inherited context field.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ApplicationVersionService_
    extends ApplicationVersionService
{

    private Context context_;

    private ApplicationVersionService_(Context context) {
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
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        context = context_;
    }

    public static ApplicationVersionService_ getInstance_(Context context) {
        // Two calls return two independent instances, each with its own context.
        return new ApplicationVersionService_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
