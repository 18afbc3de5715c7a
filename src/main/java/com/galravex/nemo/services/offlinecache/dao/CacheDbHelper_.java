/*
 * Supplies the single CacheDbHelper instance: getInstance_ builds it on the first call from the
 * application context rather than the caller's context and returns that same object afterwards.
 */
package com.galravex.nemo.services.offlinecache.dao;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class CacheDbHelper_
    extends CacheDbHelper
{

    private Context context_;
    private static CacheDbHelper_ instance_;

    private CacheDbHelper_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
            return ;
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
    }

    /**
     * Later calls ignore their context argument and get the instance built by the first call.
     */
    public static CacheDbHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new CacheDbHelper_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
