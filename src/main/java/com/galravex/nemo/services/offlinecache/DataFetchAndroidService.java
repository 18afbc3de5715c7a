/*
 * Android service that shows a download notification while offline-cache fetching runs with the
 * app in the background, and stops itself when fetching ends. On creation it stops at once unless
 * the fetch service is working. Otherwise it registers with the manager and cache services and
 * registers a receiver for the stop action, and onDestroy undoes all three and cancels the
 * notification. The notification is given the stop action, which the receiver turns into a stop
 * request to the manager. A completion event, with or without an error, cancels the notification
 * and stops the service.
 */
package com.galravex.nemo.services.offlinecache;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EService
public class DataFetchAndroidService extends Service
  implements
  DataFetchService.DataFetchEventListener,
  OfflineCacheService.CacheStateChangedEventListener {
  private static final Logger logger = LoggerFactory.getLogger(DataFetchAndroidService.class);

  /**
   * A static filter that matches only ACTION_STOP, shared by every instance.
   */
  public static final IntentFilter INTENT_FILTER = new IntentFilter();
  static {
    INTENT_FILTER.addAction(StopBroadcastReceiver.ACTION_STOP);
  }

  @Bean
  DataFetchManagerService dataFetchManagerService;
  @Bean
  OfflineCacheService offlineCacheService;

  StopBroadcastReceiver stopActionReceiver = new StopBroadcastReceiver();

  @Override
  public void onCreate() {
    super.onCreate();

    // When fetching is not running, the service stops without registering anything. onDestroy
    // still runs, and its unregisterReceiver then throws the IllegalArgumentException that is
    // caught there.
    if (!dataFetchManagerService.isDataFetchServiceWorking()) {
      stopSelf();
    } else {
      dataFetchManagerService.addEventListener(this);
      offlineCacheService.addEventListener(this);

      logger.debug("DataFetchAndroidService onCreate");
      registerReceiver(stopActionReceiver, INTENT_FILTER);

      if (dataFetchManagerService.isDataFetchServiceWorking()) {
        createNotification();
      }
    }
  }

  @Override
  public void onDestroy() {
    dataFetchManagerService.removeEventListener(this);
    offlineCacheService.removeEventListener(this);
    DataFetchNotification.cancel(getApplicationContext());
    try {
      unregisterReceiver(stopActionReceiver);
    } catch (IllegalArgumentException e) {
      logger.warn("Exception occurred while unregistering receiver: " + e.getMessage());
    }
    super.onDestroy();
  }

  private void createNotification() {
    // The notification shows the number of scheduled playlists. A count of zero cancels it
    // instead.
    int notificationNum = offlineCacheService.getScheduledPlaylists().size();
    if (notificationNum > 0) {
      DataFetchNotification.notify(getApplicationContext(), notificationNum, StopBroadcastReceiver.ACTION_STOP);
    } else {
      DataFetchNotification.cancel(getApplicationContext()); 
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    // The service is only ever started, never bound.
    return null;
  }

  @Override
  public void onDataFetchStarted() {
    // nothing to do
  }

  @Override
  public void onDataFetchCompleted() {
    DataFetchNotification.cancel(this);
    stopSelf();
  }

  @Override
  public void onDataFetchCompletedWithError(int errorType) {
    onDataFetchCompleted();
  }

  @Override
  public void onPlaylistCacheStateChanged(String contentItemID, OfflineCacheState newState) {
    // Only the transition to RUNNING refreshes the notification count.
    if (newState == OfflineCacheState.CACHE_STATE_RUNNING) {
      createNotification();
    }
  }

  @Override
  public void onTrackCacheStateChanged(String contentItemID, String trackContentItemID,
    OfflineCacheState newState) {
    // nothing to do
  }

  class StopBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_STOP =
      "com.galravex.nemo.services.offlinecache.datafetchservice.ACTION_STOP";

    @Override
    public void onReceive(Context context, Intent intent) {
      // The receiver has only a Context, so it fetches the manager singleton through the generated
      // factory.
      DataFetchManagerService myService = DataFetchManagerService_.getInstance_(context);

      String action = intent.getAction();

      // The null check guards against intents with no action, and any other action is ignored.
      if (action != null && action.equals(StopBroadcastReceiver.ACTION_STOP)) {
        myService.setStopped();
      }
    }
  }
}
