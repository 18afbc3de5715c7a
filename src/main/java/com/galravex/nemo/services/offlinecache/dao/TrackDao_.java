/*
 * Creates a TrackDao bound to an Android Context: construction and rebind both store the context,
 * fetch a CacheDbHelper_ for it and then call setDbHelper so the inherited DAO code uses that
 * helper.
 */
package com.galravex.nemo.services.offlinecache.dao;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class TrackDao_
    extends TrackDao
{

    private Context context_;

    private TrackDao_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((CacheDbHelper_) dbHelper).afterSetContentView_();
        }
    }

    /**
     * Works only while the bound context is an Activity; any other context fails the cast.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        dbHelper = CacheDbHelper_.getInstance_(context_);
        setDbHelper();
    }

    public static TrackDao_ getInstance_(Context context) {
        return new TrackDao_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
