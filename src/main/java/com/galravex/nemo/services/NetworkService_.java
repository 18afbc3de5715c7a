/*
 * Holds one process-wide NetworkService_ that is bound to the application context, and fills
 * wifiManager from the WIFI_SERVICE system service when the instance is constructed.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

public final class NetworkService_ extends NetworkService {
  private Context context_;
  private static NetworkService_ instance_;

  private NetworkService_(Context context) {
      context_ = context;
      init_();
  }

  public void afterSetContentView_() {
      if (!(context_ instanceof Activity)) {
          return ;
      }
  }

  /**
   * Casts context_ to Activity, so it throws ClassCastException when the instance holds a
   * non-Activity context.
   */
  public View findViewById(int id) {
      Activity activity_ = ((Activity) context_);
      return activity_.findViewById(id);
  }

  private void init_() {
      Context context_ = this.context_;
      if (context_ instanceof Activity) {
          Activity activity = ((Activity) context_);
      }
      // Sets the field that every Wi-Fi query in NetworkService dereferences.
      wifiManager = ((WifiManager) context_.getSystemService(Context.WIFI_SERVICE));
  }

  public static NetworkService_ getInstance_(Context context) {
      if (instance_ == null) {
          // Only the first call creates the instance, using the application context of whichever
          // caller comes first; later contexts are ignored.
          instance_ = new NetworkService_(context.getApplicationContext());
      }
      return instance_;
  }

  public void rebind(Context context) {
  }
}
