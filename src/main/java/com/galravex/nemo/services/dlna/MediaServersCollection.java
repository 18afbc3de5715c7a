/*
 * Keeps the app-wide list of discovered UPnP devices that offer a ContentDirectory service. The
 * list is fed by the device found and lost callbacks from UPnPService. Servers live in
 * mediaServers, guarded by that list's own lock, while listener registration and the device
 * callbacks lock on the instance; readers work on snapshot copies. When UPnP terminates, servers
 * are only marked temporarily lost. A self-rescheduling Handler task then removes those whose
 * shouldBePurged holds, running only while UPnP is on or the app is visible and some lost server
 * remains. Every change in membership or lost state is announced to the registered
 * CollectionChangeEventListeners.
 */
package com.galravex.nemo.services.dlna;

import android.os.Handler;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.ActivityCounterService;
import com.galravex.nemo.services.UPnPService;
import com.galravex.nemo.services.statemachine.OperationListener;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPDeviceListener;
import com.calnevia.upnp.service.ContentDirectory1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton scope, so every injection point shares this one list, listener set and purge timer.
 */
@EBean(scope = Scope.Singleton)
public class MediaServersCollection implements UPnPDeviceListener, OperationListener<UPnPService.State>,
    ActivityCounterService.ActivityVisibleEventListener {
  private static final Logger logger = LoggerFactory.getLogger(MediaServersCollection.class);
  /**
   * Delay between purge passes in milliseconds: 5 * 1000 = 5000, so lost servers are checked about
   * every five seconds.
   */
  private static final long PURGE_SERVERS_INTERVAL = 5 * 1000;

  @Bean
  UPnPService uPnPService;
  @Bean
  ActivityCounterService activityCounterService;

  /**
   * Guarded by the instance lock, the same lock used by register, unregister and the snapshot in
   * notifyCollectionChanged.
   */
  final Set<CollectionChangeEventListener> collectionChangeEventListeners = new HashSet<CollectionChangeEventListener>();
  final List<MediaServer> mediaServers = new ArrayList<MediaServer>();
  /**
   * Maps UDN to name; entries are added on first discovery and never removed here, so names of
   * purged servers stay available.
   */
  final HashMap<String, String> mediaServersNamesCache = new HashMap<String, String>();

  /**
   * True while purgeTask is posted or running on the handler; it keeps the task from being posted
   * twice.
   */
  boolean isPurgingActivated = false;

  /**
   * Created when the instance is built, so it posts to the Looper of the thread that constructs
   * this singleton.
   */
  Handler handler = new Handler();
  Runnable purgeTask = new Runnable() {
    public void run() {
      purgeTemporaryLostServers();
      // Reposts itself only while purging is active; stopPurgingServers clears the flag first, so
      // a run already under way does not reschedule.
      if (isPurgingActivated) {
        handler.postDelayed(purgeTask, PURGE_SERVERS_INTERVAL);
      }
    };
  };

  @AfterInject
  void afterInject() {
    // Registering here, after the fields are injected, is what connects the collection to
    // discovery, state and visibility events; without it the list stays empty.
    uPnPService.addUPnPDeviceListener(this);
    uPnPService.addStateChangeListener(this);
    activityCounterService.registerEventsListener(this);
  }

  public List<MediaServer> getAllMediaServers() {
    return copyAllMediaServersList();
  }

  /**
   * Returns a new list of the servers not marked temporarily lost, plus the one whose UDN is
   * udnOfMandatoryServer even if it is lost. A null udn matches none, so only live servers come
   * back.
   */
  public List<MediaServer> getNotLostMediaServers(String udnOfMandatoryServer) {
    List<MediaServer> result = new ArrayList<MediaServer>();
    synchronized (mediaServers) {
      for (MediaServer mediaServer : mediaServers) {
        if (!mediaServer.isTemporaryLost() || mediaServer.getUdn().equals(udnOfMandatoryServer)) {
          result.add(mediaServer);
        }
      }
    }
    return result;
  }

  public synchronized int countAllMediaServers() {
    return mediaServers.size();
  }

  /**
   * Linear search over a snapshot, comparing UDNs; returns the first match, or null when none
   * matches.
   */
  public MediaServer findMediaServer(String udn) {
    logger.trace("findMediaServer(udn: {}) media servers: {}", new Object[] {udn, mediaServers.size()});
    MediaServer result = null;
    for (MediaServer mediaServer : copyAllMediaServersList()) {
      logger.trace("findMediaServer(udn: {}) current media server udn:{}", new Object[] {udn, mediaServer.getUdn()});
      if (mediaServer.getUdn().equals(udn)) {
        logger.trace("findMediaServer(udn: {}) Found");
        result = mediaServer;
        break;
      }
    }
    if (result == null) {
      logger.trace("findMediaServer(udn: {}) Not found");
    }
    return result;
  }

  /**
   * Same lookup, but a server marked temporarily lost counts as absent and yields null.
   */
  public MediaServer findActiveMediaServer(String udn) {
    MediaServer result = findMediaServer(udn);
    if (result != null && result.isTemporaryLost()) {
      result = null;
    }
    return result;
  }

  /**
   * Polls once a second until an active server appears or timeoutMs has passed since the start.
   * The check comes before the sleep and the time test after it, so a timeout of 0 still sleeps
   * one second on a miss. With timeoutMs 2500, it checks at about 0, 1000 and 2000 ms, then
   * returns null after waking at 3000.
   */
  public MediaServer findActiveMediaServer(String udn, long timeoutMs) {
    MediaServer result = null;
    long startTime = System.currentTimeMillis();
    do {
      result = findActiveMediaServer(udn);
      if (result != null) {
        break;
      }
      try {
        Thread.sleep(1000);
      }
      catch (InterruptedException e) {
      }
    }
    while ((System.currentTimeMillis() - startTime) < timeoutMs);
    return result;
  }

  /**
   * Unlike findMediaServer, this still answers for servers already removed, since the cache keeps
   * every name it has seen.
   */
  public String getCachedMediaServerName(String udn) {
    synchronized (mediaServersNamesCache) {
      return mediaServersNamesCache.get(udn);
    }
  }

  public void startSearchingMediaServers() {
    logger.debug("startSearchingMediaServers");
    uPnPService.startSearchingDevices();
  }

  /**
   * Returns null when no server with that UDN is in the list, whether or not it is marked lost.
   */
  public MediaServerContainer getMediaServerContainer(String mediaServerUdn, String containerId) {
    MediaServerContainer result = null;
    MediaServer mediaServer = findMediaServer(mediaServerUdn);
    if (mediaServer != null) {
      result = mediaServer.getContainer(containerId);
    }
    return result;
  }

  public synchronized void registerCollectionChangeEventListener(CollectionChangeEventListener eventsListener) {
    collectionChangeEventListeners.add(eventsListener);
  }

  public synchronized void unregisterCollectionChangeEventListener(CollectionChangeEventListener eventsListener) {
    collectionChangeEventListeners.remove(eventsListener);
  }

  @Override
  public synchronized void deviceFound(UPnPDevice uPnPDevice) {
    logger.info("Device found: {}", uPnPDevice.getFriendlyName());
    // Only devices exposing the ContentDirectory service are tracked; all others are ignored.
    if (!isMediaServer(uPnPDevice)) {
      logger.info("Device is not Media Server. Omitting.");
    }
    else {
      MediaServer mediaServer = findMediaServer(uPnPDevice.getUDN());
      if (mediaServer != null) {
        logger.debug("MediaServer:{} exists in collection. Not added again.", mediaServer.getName());
        // A known UDN means a lost server came back. Its lost mark is cleared instead of adding a
        // duplicate, and the purge timer may stop if no lost server is left.
        mediaServer.setRediscoveredAfterLost();
        startOrStopPurgingIfNeeded();
        notifyCollectionChanged();
      }
      else {
        // If building the MediaServer throws, the error is logged and nothing is added to the list
        // or the name cache.
        try {
          MediaServer newMediaServer = new MediaServer(uPnPDevice);
          synchronized (mediaServers) {
            mediaServers.add(newMediaServer);
          }
          synchronized (mediaServersNamesCache) {
            mediaServersNamesCache.put(newMediaServer.getUdn(), newMediaServer.getName());
          }
          logAllMediaServers();
          notifyCollectionChanged();
        }
        catch (Exception e) {
          logger.error("Creating device failed!", e);
        }
      }

    }
  }

  private boolean isMediaServer(UPnPDevice uPnPDevice) {
    return uPnPDevice != null && uPnPDevice.getService(ContentDirectory1.SERVICE_TYPE) != null;
  }

  @Override
  public synchronized void deviceLost(UPnPDevice uPnPDevice) {
    logger.info("Device lost: {}", uPnPDevice.getFriendlyName());
    // A lost notice removes the server at once, unlike Terminating, which only marks servers lost.
    removeMediaServer(uPnPDevice.getUDN());
    logAllMediaServers();
    notifyCollectionChanged();
  }

  @Override
  public void onStateChanged(UPnPService.State fromState, UPnPService.State toState) {
    // On Terminating, servers are kept but marked temporarily lost, so the purge task can drop
    // them later or rediscovery can revive them.
    if (toState == UPnPService.State.Terminating) {
      logger.debug("UPnP is terminating");
      synchronized (mediaServers) {
        for (MediaServer mediaServer : mediaServers) {
          mediaServer.setTemporaryLost();
        }
      }
      logger.debug("Media servers list cleared");
      notifyCollectionChanged();
    }

    // Runs on every state change, so discovery restarts and purging starts or stops to match the
    // new UPnP state.
    setStartedDiscoveryAgainIfNeeded();
    startOrStopPurgingIfNeeded();
  }

  @Override
  public synchronized void loadingDeviceStateChange(boolean isDeviceLoading) {
    // nothing to do
  }

  @Override
  public void onApplicationVisibilityChanged(boolean visible) {
    setStartedDiscoveryAgainIfNeeded();
    startOrStopPurgingIfNeeded();
  }

  /**
   * Only while the app is visible is each server told that discovery started again.
   */
  private void setStartedDiscoveryAgainIfNeeded() {
    if (activityCounterService.isApplicationVisible()) {
      logger.debug("Set started discovery again if needed");
      for (MediaServer mediaServer : copyAllMediaServersList()) {
        mediaServer.setStartedDiscoveryAgain();
      }
    }
  }

  private void startOrStopPurgingIfNeeded() {
    // For example, with UPnP off and the app hidden, this gives false and the timer stops even if
    // lost servers remain. With UPnP on and one lost server, it starts.
    boolean startPurging = (uPnPService.isOn() || activityCounterService.isApplicationVisible()) && doExistTemporaryLostServers();
    if (startPurging) {
      startPurgingServers();
    }
    else {
      stopPurgingServers();
    }
  }

  private boolean doExistTemporaryLostServers() {
    boolean result = false;
    for (MediaServer mediaServer : copyAllMediaServersList()) {
      if (mediaServer.isTemporaryLost()) {
        result = true;
        break;
      }
    }
    return result;
  }

  void startPurgingServers() {
    // The flag check means repeated calls post the task only once.
    if (!isPurgingActivated) {
      logger.debug("Start purging Servers");
      handler.postDelayed(purgeTask, PURGE_SERVERS_INTERVAL);
      isPurgingActivated = true;
    }
  }

  void stopPurgingServers() {
    if (isPurgingActivated) {
      logger.debug("Stop purgingServer");
      isPurgingActivated = false;
      handler.removeCallbacks(purgeTask);
    }
  }

  private void notifyCollectionChanged() {
    logger.debug("notifyCollectionChanged");
    List<CollectionChangeEventListener> listeners;
    // The listener set is copied under the same lock as register and unregister, so a listener may
    // change registrations during its own callback.
    synchronized (this) {
      listeners = new ArrayList<CollectionChangeEventListener>(collectionChangeEventListeners);
    }
    for (CollectionChangeEventListener listener : listeners) {
      try {
        listener.onMediaServersCollectionChanged();
      }
      catch (RuntimeException e) {
        // still have to continue for every listener in case of a RuntimeException.
        logger.error("A runtime exception was thrown while executing CollectionChangeEventListener", e);
      }
    }
  }

  private void removeMediaServer(String udn) {
    synchronized (mediaServers) {
      // Removes only the first server with this UDN, then rechecks whether purging is still needed
      // now that it is gone.
      for (int i = 0; i < mediaServers.size(); ++i) {
        MediaServer mediaServer = mediaServers.get(i);
        if (mediaServer.getUdn().equals(udn)) {
          mediaServers.remove(i);
          startOrStopPurgingIfNeeded();
          break;
        }
      }
    }
  }

  /**
   * The snapshot is taken under the list lock, so callers can iterate without holding it while the
   * live list changes.
   */
  private List<MediaServer> copyAllMediaServersList() {
    synchronized (mediaServers) {
      return new ArrayList<MediaServer>(mediaServers);
    }
  }

  private void logAllMediaServers() {
    StringBuilder s = new StringBuilder();
    s.append("All Media servers:\n");
    for (MediaServer mediaServer : copyAllMediaServersList()) {
      UPnPDevice uPnPDevice = mediaServer.getUPnPDevice();
      s.append(String.format("  device: %s  descriptionUrl: %s UDN: %s tempLost: %s\n", mediaServer.getName(),
          uPnPDevice != null ? uPnPDevice.getDescriptionUrl() : null, mediaServer.getUdn(), mediaServer.isTemporaryLost()));
    }
    s.append("-------------\n");
    logger.debug(s.toString());
  }

  private void purgeTemporaryLostServers() {
    logger.debug("Purge temporary lost media servers");
    // Skips the pass when UPnP is off and the app is hidden; the task still reposts itself while
    // the flag is set.
    if (!(uPnPService.isOn()) && !(activityCounterService.isApplicationVisible())) {
      logger.debug("  purge cancelled: upnpservice is not on and application is not visible");
    }
    else {
      boolean wasSthPurged = false;
      // Iterates a snapshot because removeMediaServer changes the live list; listeners are
      // notified once, after all removals.
      for (MediaServer mediaServer : copyAllMediaServersList()) {
        if (mediaServer.shouldBePurged()) {
          logger.debug("Purge media server: {}.", mediaServer.getName());
          removeMediaServer(mediaServer.getUdn());
          wasSthPurged = true;
        }
      }
      if (wasSthPurged) {
        notifyCollectionChanged();
      }
    }
  }

  /**
   * Called after any addition, removal or change of a server's lost state.
   */
  public static interface CollectionChangeEventListener {
    void onMediaServersCollectionChanged();
  }
}
