/*
 * Builds an ImageDao from an Android Context. Both construction and rebind fetch the
 * CacheDbHelper_ for that context and then call setDbHelper, so the inherited queries work as soon
 * as getInstance_ returns.
 */
package com.galravex.nemo.services.offlinecache.dao;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ImageDao_ extends ImageDao
{
  private Context context_;

  private ImageDao_(Context context) {
    context_ = context;
    init_();
  }

  public void afterSetContentView_() {
    if (context_ instanceof Activity) {
      ((CacheDbHelper_) dbHelper).afterSetContentView_();
    }
  }

  /**
   * Requires context_ to be an Activity; any other context makes the cast throw
   * ClassCastException.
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

  public static ImageDao_ getInstance_(Context context) {
    return new ImageDao_(context);
  }

  /**
   * Replaces the context and reruns the wiring, so the helper follows the new context.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
