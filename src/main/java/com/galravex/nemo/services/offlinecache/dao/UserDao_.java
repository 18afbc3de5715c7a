/*
 * Creates a UserDao bound to a Context, fetching a CacheDbHelper_ for it and then calling
 * setDbHelper so the base DAO's databaseHelper points at that helper.
 */
package com.galravex.nemo.services.offlinecache.dao;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class UserDao_
    extends UserDao
{

    private Context context_;

    private UserDao_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((CacheDbHelper_) dbHelper).afterSetContentView_();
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
        // The helper must be assigned before setDbHelper, which copies it; rebind repeats both
        // steps for the new context.
        dbHelper = CacheDbHelper_.getInstance_(context_);
        setDbHelper();
    }

    public static UserDao_ getInstance_(Context context) {
        return new UserDao_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
