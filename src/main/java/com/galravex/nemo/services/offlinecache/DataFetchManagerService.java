/*
 * Singleton that decides when offline-cache downloading runs. It listens to app visibility,
 * network changes, API availability, cache item changes and the cache-enabled setting, and turns
 * each into a call to setStarted or setStopped on DataFetchService. setStarted passes three gates
 * in order: the cache is enabled, the network is valid (the API is available and, under the
 * Wi-Fi-only preference, the network is Wi-Fi class), and the user has not paused. While fetching
 * runs with the app hidden, it starts DataFetchAndroidService. As mediator of DataFetchService, it
 * relays fetch events to its own listener set.
 */
package com.galravex.nemo.services.offlinecache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.ActivityCounterService;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class DataFetchManagerService
  implements
  ActivityCounterService.ActivityVisibleEventListener,
  NetworkStateService.NetworkEventListener,
  APIService.ApiEventListener,
  DataFetchService.DataFetchEventListener,
  OfflineCacheService.CacheItemsChangedEventListener,
  OfflineCacheStatusService.StatusChangedEventListener {
  private static final Logger logger = LoggerFactory.getLogger(DataFetchManagerService.class);

  @RootContext
  Context context;

  @Bean
  ActivityCounterService activityCounterService;
  @Bean
  APIService apiService;
  @Bean
  OfflineCacheService offlineCacheService;
  @Bean
  DataFetchService dataFetchService;
  @Bean
  OfflineCacheStatusService offlineCacheStatusService;
  @Bean
  NetworkStateService networkStateService;

  /**
   * Only togglePaused writes this after construction. While it is true, setStarted refuses every
   * automatic trigger until the user toggles again.
   */
  boolean paused;
  /**
   * Guarded by its own monitor. Notifications iterate over a copy taken under the lock, so the
   * callbacks run without holding it.
   */
  final Set<DataFetchService.DataFetchEventListener> eventListeners;

  public DataFetchManagerService() {
    paused = false;
    eventListeners = new HashSet<DataFetchService.DataFetchEventListener>();
  }

  @AfterInject
  protected void afterInject() {
    // register for application visibility events
    activityCounterService.registerEventsListener(this);
    // register for network state events
    networkStateService.registerEventsListener(this);
    // register for api events
    apiService.registerEventsListener(this);
    // This makes the manager the receiver of DataFetchService's fetch events, which it forwards to
    // eventListeners below.
    dataFetchService.setMediator(this);
    offlineCacheService.setCacheItemsChangedEventListener(this);
    offlineCacheStatusService.addEventListener(this);
  }

  public void setStarted(boolean forceRestart) {
    if (!offlineCacheStatusService.isOfflineCacheEnabled()) {
      logger.debug("offline cache is not enaabled, DataFetchService will not be started");
      return;
    }
    if (!isInValidNetworkState()) {
      logger.debug("invalid network state, DataFetchService will not be started");
      return;
    }
    if (paused) {
      logger.debug("downloading is paused, DataFetchService will not be started");
      return;
    }

    // start downloading
    dataFetchService.start(forceRestart);

    // While the app is visible, the Android service is not started. onApplicationVisibilityChanged
    // starts it later if the app is hidden while fetching is still running.
    if (!activityCounterService.isApplicationVisible()) {
      startCacheAndroidService();
    }
  }

  public void setStopped() {
    dataFetchService.stop();
  }

  public void togglePaused() {
    // If fetching is running, it is paused and stopped. If not, it is unpaused and restarted with
    // force. The start can still be refused by the enabled or network gates, which leaves paused
    // false with nothing running.
    if (isDataFetchServiceWorking()) {
      paused = true;
      setStopped();
    } else {
      paused = false;
      setStarted(true);
    }
  }

  public boolean isDataFetchServiceWorking() {
    return dataFetchService.isWorking();
  }

  /**
   * This is derived from state rather than from the paused flag. For example, with nothing running
   * and 3 playlists scheduled it returns true, even after a network-caused stop.
   */
  public boolean isDataFetchServicePaused() {
    boolean working = isDataFetchServiceWorking();
    int scheduledPlaylists = offlineCacheService.getScheduledPlaylists().size();

    return !working && scheduledPlaylists > 0;
  }

  public void setNetworkTypeSetting(boolean setting) {
    if (setting) {
      // When Wi-Fi-only is being turned on over a non-Wi-Fi network, fetching stops before the
      // preference is saved.
      if (!NetworkUtil.isNetworkWiFiClass(networkStateService.getActiveNetwork())) {
        setStopped();
      }
    }

    context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE)
      .edit().putBoolean("com.galravex.nemo.cacheWifiOnly", setting).commit();

    // The preference is already saved as false here. That lets the network check inside setStarted
    // accept the non-Wi-Fi network, which is why the save comes first.
    if (!setting) {
      if (!NetworkUtil.isNetworkWiFiClass(networkStateService.getActiveNetwork())) {
        setStarted(false);
      }
    }
  }

  @Override
  public void onApplicationVisibilityChanged(boolean visible) {
    // Visibility matters only while fetching. Hiding the app starts the Android service, and
    // showing it stops the service.
    if (dataFetchService.isWorking()) {
      if (visible) {
        stopCacheAndroidService();
      } else {
        startCacheAndroidService();
      }
    }
  }

  protected void startCacheAndroidService() {
    // The intent targets the generated DataFetchAndroidService_ subclass, which is what gets its
    // beans injected.
    Intent intent = new Intent(context, DataFetchAndroidService_.class);
    context.startService(intent);

    logger.debug("Android service started");
  }

  protected void stopCacheAndroidService() {
    Intent intent = new Intent(context, DataFetchAndroidService_.class);
    context.stopService(intent);

    logger.debug("Android service stopped");
  }

  @Override
  public void onNewScheduledItemsAdded() {
    logger.debug("offline cache added scheduled items -> start downloading");
    setStarted(false);
  }

  @Override
  public void onStartCachedItemRemove() {
    logger.debug("offline cache will remove item -> stop downloading");
    // Fetching stops before a cached item is removed. onAfterCachedItemRemove then tries to start
    // it again.
    setStopped();
  }

  @Override
  public void onAfterCachedItemRemove() {
    logger.debug("offline cache removed items -> try to resume downloading");
    setStarted(false);
  }

  @Override
  public void onOfflineCacheEnabledChanged(boolean newValue) {
    // Disabling the cache does not stop fetching here. Only the next setStarted call is refused.
    if (newValue) {
      logger.debug("offline cache enabled -> start downloading");
      setStarted(true);
    }
  }

  @Override
  public void onOfflineCacheClearRequested() {
    // do nothing
  }

  @Override
  public void onQuarantineEnded() {
    // events not used in Cache mediator
  }

  @Override
  public void onApiAvailable(boolean isAvailable) {
    if (!isAvailable) {
      logger.debug("api is not available -> stop downloading");
      setStopped();
    } else {
      // The API comes back only after its own check of a new network, so a start tried on the
      // network event itself may have been refused.
      logger.debug("api is available -> try to resume downloading");
      setStarted(false);
    }
  }

  private boolean isWifiOnlySettings() {
    SharedPreferences prefs =
      context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE);
    // Defaults to true, so with no saved value, downloading is Wi-Fi only.
    return prefs.getBoolean("com.galravex.nemo.cacheWifiOnly", true);
  }

  /**
   * For example, with the API available, Wi-Fi-only on and a mobile network active, the result is
   * false. With the API unavailable, it is false whatever the network.
   */
  private boolean isInValidNetworkState() {
    boolean isValid = apiService.isAvailable();

    if (isValid) {
      boolean wifiOnly = isWifiOnlySettings();
      NetworkInfo activeNetwork = networkStateService.getActiveNetwork();
      if (wifiOnly && !NetworkUtil.isNetworkWiFiClass(activeNetwork)) {
        isValid = false;
      }
    }

    return isValid;
  }

  public boolean isInNotValidWifiState() {
    // The network check also fails when the API is unavailable. So this can be true on Wi-Fi as
    // well, whenever fetching is idle and the preference is set.
    return !isDataFetchServiceWorking() && isWifiOnlySettings() && !isInValidNetworkState();
  }

  @Override
  public void onNetworkChanged(NetworkInfo oldInfo, NetworkInfo newInfo) {
    // Trace: with Wi-Fi-only off, a move from Wi-Fi to mobile skips the first branch. newInfo is
    // non-null and oldInfo is Wi-Fi, so nothing is called and fetching continues. A move from
    // Wi-Fi to Wi-Fi also does nothing.
    if (isWifiOnlySettings() && NetworkUtil.isNetworkWiFiClass(oldInfo)
      && !NetworkUtil.isNetworkWiFiClass(newInfo)) {
      logger.debug("wifi connection lost and wifi only set -> stop");
      setStopped();
    } else {
      if (newInfo == null) {
        logger.debug("no network available -> stop");
        setStopped();
      } else {
        // Arriving from no network (oldInfo null) also tries to start here.
        if (oldInfo == null || !NetworkUtil.isNetworkWiFiClass(oldInfo)) {
          logger.debug("wifi connection acquired -> start");
          setStarted(false);
        }
      }
    }
  }

  public void addEventListener(DataFetchService.DataFetchEventListener eventListener) {
    synchronized (eventListeners) {
      eventListeners.add(eventListener);
    }
  }

  public void removeEventListener(DataFetchService.DataFetchEventListener eventListener) {
    synchronized (eventListeners) {
      eventListeners.remove(eventListener);
    }
  }

  /**
   * The snapshot lets listener callbacks run outside the lock, and lets listeners add or remove
   * themselves during a callback.
   */
  private List<DataFetchService.DataFetchEventListener> copyEventListeners() {
    synchronized (eventListeners) {
      return new ArrayList<DataFetchService.DataFetchEventListener>(eventListeners);
    }
  }

  private void notifyListenersAboutOnStartedEvent() {
    for (DataFetchService.DataFetchEventListener listener : copyEventListeners()) {
      listener.onDataFetchStarted();
    }
  }

  private void notifyListenersAboutOnCompletedEvent() {
    for (DataFetchService.DataFetchEventListener listener : copyEventListeners()) {
      listener.onDataFetchCompleted();
    }
  }

  private void notifyListenersAboutOnCompletedWithErrorEvent(int errorType) {
    for (DataFetchService.DataFetchEventListener listener : copyEventListeners()) {
      listener.onDataFetchCompletedWithError(errorType);
    }
  }

  @Override
  public void onDataFetchStarted() {
    notifyListenersAboutOnStartedEvent();
  }

  @Override
  public void onDataFetchCompleted() {
    notifyListenersAboutOnCompletedEvent();
  }

  @Override
  public void onDataFetchCompletedWithError(int errorType) {
    notifyListenersAboutOnCompletedWithErrorEvent(errorType);
  }
}
