/*
 * Concrete singleton behind MediaServersCollection. Construction fetches the UPnPService and
 * ActivityCounterService instances for its context and stores them in the inherited fields. It
 * then calls afterInject, so listeners are registered only once both dependencies exist.
 */
package com.galravex.nemo.services.dlna;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.ActivityCounterService_;
import com.galravex.nemo.services.UPnPService_;

public final class MediaServersCollection_
    extends MediaServersCollection
{
  private Context context_;
  private static MediaServersCollection_ instance_;

  private MediaServersCollection_(Context context) {
    context_ = context;
    init_();
  }

  /**
   * Forwards only when the held context is an Activity; getInstance_ stores the application
   * context instead.
   */
  public void afterSetContentView_() {
    if (context_ instanceof Activity) {
      ((UPnPService_) uPnPService).afterSetContentView_();
      ((ActivityCounterService_) activityCounterService).afterSetContentView_();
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
    uPnPService = UPnPService_.getInstance_(context_);
    activityCounterService = ActivityCounterService_.getInstance_(context_);
    afterInject();
  }

  /**
   * Creates the instance on the first call, from the application context; later calls return that
   * same instance, whatever context they pass.
   */
  public static MediaServersCollection_ getInstance_(Context context) {
    if (instance_ == null) {
      instance_ = new MediaServersCollection_(context.getApplicationContext());
    }
    return instance_;
  }

  public void rebind(Context context) {
  }

}
