/*
 * Generated AndroidAnnotations subclass that builds the DataFetchManagerService singleton.
 * getInstance_ creates it once from the application context. init_ then sets the context and every
 * @Bean field from the other generated singletons before calling afterInject. afterSetContentView_
 * forwards to the beans only when the context is an Activity, which the application context passed
 * by getInstance_ is not.
 */
package com.galravex.nemo.services.offlinecache;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.ActivityCounterService_;
import com.galravex.nemo.services.NetworkStateService_;

public final class DataFetchManagerService_
  extends DataFetchManagerService
{

  /**
   * Created on the first getInstance_ call and kept afterwards; the context arguments of later
   * calls are ignored.
   */
  private static DataFetchManagerService_ instance_;
  private Context context_;

  private DataFetchManagerService_(Context context) {
    context_ = context;
    init_();
  }

  public void afterSetContentView_() {
    if ((context_ instanceof Activity)) {
      ((ActivityCounterService_) activityCounterService).afterSetContentView_();
      ((APIService_) apiService).afterSetContentView_();
      ((OfflineCacheService_) offlineCacheService).afterSetContentView_();
      ((DataFetchService_) dataFetchService).afterSetContentView_();
      ((OfflineCacheStatusService_) offlineCacheStatusService).afterSetContentView_();
      ((NetworkStateService_) networkStateService).afterSetContentView_();
    }
  }

  public View findViewById(int id) {
    Activity activity = ((Activity) context_);
    return activity.findViewById(id);
  }

  private void init_() {
    if ((context_ instanceof Activity)) {
      Activity activity = ((Activity) context_);
    }
    // The fields must be assigned before afterInject, because afterInject registers this object
    // with each of these services.
    context = context_;
    activityCounterService = ActivityCounterService_.getInstance_(context_);
    apiService = APIService_.getInstance_(context_);
    offlineCacheService = OfflineCacheService_.getInstance_(context_);
    dataFetchService = DataFetchService_.getInstance_(context_);
    offlineCacheStatusService = OfflineCacheStatusService_.getInstance_(context_);
    networkStateService = NetworkStateService_.getInstance_(context_);
    afterInject();
  }

  public static DataFetchManagerService_ getInstance_(Context context) {
    if (instance_ == null) {
      // The application context is used, so the long-lived singleton never holds on to an
      // Activity.
      instance_ = new DataFetchManagerService_(context.getApplicationContext());
    }
    return instance_;
  }

  public void rebind(Context context) {
  }

}
