/*
 * Holds one NetworkStateService_ that is bound to the application context. init_ fills the system
 * services and context, shares the NetworkService_ singleton, and calls afterInject last so that
 * seeding and receiver registration see every field set.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;

public final class NetworkStateService_ extends NetworkStateService {
  private Context context_;
  private static NetworkStateService_ instance_;

  private NetworkStateService_(Context context) {
      context_ = context;
      init_();
  }

  public void afterSetContentView_() {
      // Forwarded only when the held context is an Activity.
      if (context_ instanceof Activity) {
          ((NetworkService_) networkService).afterSetContentView_();
      }
  }

  public View findViewById(int id) {
      Activity activity_ = ((Activity) context_);
      return activity_.findViewById(id);
  }

  private void init_() {
      Context context_ = this.context_;
      if (context_ instanceof Activity) {
          Activity activity = ((Activity) context_);
      }
      connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
      wifiManager = ((WifiManager) context_.getSystemService(Context.WIFI_SERVICE));
      context = context_;
      // Reuses the NetworkService_ singleton, so both services share one hotspot check and one
      // WifiManager reference.
      networkService = NetworkService_.getInstance_(context_);
      // Must come after every field assignment, because afterInject reads connectivityManager,
      // networkService and context.
      afterInject();
  }

  public static NetworkStateService_ getInstance_(Context context) {
      if (instance_ == null) {
          // The first caller's application context is kept; later calls return the same instance
          // and ignore their argument.
          instance_ = new NetworkStateService_(context.getApplicationContext());
      }
      return instance_;
  }

  public void rebind(Context context) {
  }
}
