/*
 * Builds a ListeningActivityDao for a given Context. init_ obtains the CacheDbHelper_ for that
 * context and calls setDbHelper, so each instance returned by getInstance_ is ready to query.
 */
package com.galravex.nemo.services.offlinecache.dao;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ListeningActivityDao_ extends ListeningActivityDao
{
  private Context context_;

  private ListeningActivityDao_(Context context) {
    context_ = context;
    init_();
  }

  /**
   * Forwards to the helper only when the context is an Activity; otherwise nothing happens.
   */
  public void afterSetContentView_() {
    if (context_ instanceof Activity) {
      ((CacheDbHelper_) dbHelper).afterSetContentView_();
    }
  }

  /**
   * The cast requires context_ to be an Activity.
   */
  public View findViewById(int id) {
    Activity activity_ = ((Activity) context_);
    return activity_.findViewById(id);
  }

  private void init_() {
    if (context_ instanceof Activity) {
      Activity activity_ = ((Activity) context_);
    }
    dbHelper = CacheDbHelper_.getInstance_(context_);
    setDbHelper();
  }

  public static ListeningActivityDao_ getInstance_(Context context) {
    return new ListeningActivityDao_(context);
  }

  /**
   * Rerunning init_ fetches the helper for the new context and copies it into databaseHelper
   * again.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
