/*
 * Tracks the active connection, its Wi-Fi SSID and network ID, and the hotspot state, and tells
 * registered listeners when they change. afterInject seeds this state and registers a
 * CONNECTIVITY_ACTION receiver. On each broadcast, a connected network is applied at once, while a
 * disconnect schedules a re-check five seconds later and cancels any check still pending.
 * setActiveNetwork recomputes the SSID, ID and hotspot state; on Wi-Fi it notifies only when the
 * SSID or the hotspot state changed. Listeners live in a synchronized set and are notified from a
 * copy.
 */
package com.galravex.nemo.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.api.Scope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class NetworkStateService {

  private static final Logger logger = LoggerFactory.getLogger(NetworkStateService.class);

  @RootContext
  protected Context context;

  @SystemService
  protected ConnectivityManager connectivityManager;

  @SystemService
  protected WifiManager wifiManager;

  @Bean
  protected NetworkService networkService;

  /**
   * Delay in milliseconds, 5000, before a disconnect is confirmed.
   */
  private static final long UPDATE_DELAY = 5 * 1000; // 5 SECONDS

  /**
   * afterInject stores whatever getActiveNetworkInfo returns, even a network that is not
   * connected. Later updates store only a connected network or null.
   */
  private NetworkInfo activeNetwork = null;
  private boolean hotspotEnabled = false;
  private String networkSSID = null;
  /**
   * -1 means the live connection is not Wi-Fi.
   */
  private int networkId = -1;

  private final Set<NetworkEventListener> eventListeners = new HashSet<NetworkStateService.NetworkEventListener>();
  /**
   * Built with no arguments, so it posts to the Looper of the thread that constructs the service.
   */
  Handler handler = new Handler();
  private Runnable updateActiveNetworkTask = new Runnable() {
    @Override
    public void run() {
      logger.debug("updateActiveNetworkTask()");
      NetworkInfo an = connectivityManager.getActiveNetworkInfo();
      // Still disconnected after the delay means the stored network becomes null.
      setActiveNetwork(an != null && an.isConnected() ? an : null);
    }
  };

  public interface NetworkEventListener {
    public void onNetworkChanged(NetworkInfo previous, NetworkInfo current);
  }

  @AfterInject
  protected void afterInject() {
    // Must be set before isWifiConnected, which reads activeNetwork.
    activeNetwork = connectivityManager.getActiveNetworkInfo();
    if (isWifiConnected()) {
      networkSSID = getRealNetworkSSID();
      networkId = getRealNetworkId();
      logger.debug("ID {}, SSID {}", networkId, networkSSID);
    }

    hotspotEnabled = networkService.isHotspotEnabled();

    // Registered last, so the first broadcast finds the state already seeded.
    context.registerReceiver(connectionChangeReceiver, new IntentFilter(
        ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public void registerEventsListener(NetworkEventListener networkEventsCallback) {
    synchronized (eventListeners) {
      // A HashSet, so registering the same listener twice keeps only one entry.
      eventListeners.add(networkEventsCallback);
    }
  }

  public void unregisterEventListener(NetworkEventListener networkEventsCallback) {
    synchronized (eventListeners) {
      eventListeners.remove(networkEventsCallback);
    }
  }

  private static <T> Collection<T> copyListeners(Collection<T> listenersCollection) {
    Collection<T> listenersCopy;
    synchronized (listenersCollection) {
      // The copy is taken under the lock, so listeners can register or unregister during a
      // callback without a ConcurrentModificationException and without holding the lock.
      listenersCopy = new ArrayList<T>(listenersCollection);
    }
    return listenersCopy;
  }

  private void notifyNetworkEventChange(NetworkInfo previous, NetworkInfo current) {
    logger.debug("notifyNetworkEventChange");
    for (NetworkEventListener networkEventChangeListener : copyListeners(this.eventListeners)) {
      try {
        networkEventChangeListener.onNetworkChanged(previous, current);
      } catch (RuntimeException e) {
        logger.error("Error while notifying network event listener", e);
      }
    }
  }

  private void updateOnNetworkChanged() {
    NetworkInfo an = connectivityManager.getActiveNetworkInfo();
    boolean connected = (an != null && an.isConnected());

    if (connected) {
      // Cancels a pending delayed check, so that a stale null result cannot overwrite the new
      // network.
      handler.removeCallbacks(updateActiveNetworkTask);
      setActiveNetwork(an);
    } else {
      // A reconnect within the delay cancels the null update. For example, if Wi-Fi drops and
      // mobile comes up two seconds later, listeners see one change to mobile instead of null and
      // then mobile.
      delayUpdateOnNetworkChanged();
    }
  }

  private void delayUpdateOnNetworkChanged() {
    logger.debug("delayUpdateOnNetworkChanged()");
    handler.removeCallbacks(updateActiveNetworkTask);
    handler.postDelayed(updateActiveNetworkTask, UPDATE_DELAY);
  }

  private BroadcastReceiver connectionChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      updateOnNetworkChanged();
    }
  };

  private void setActiveNetwork(NetworkInfo an) {
    // Compares by reference, so any different NetworkInfo object counts as a change, while null
    // followed by null does nothing.
    if (activeNetwork != an) {
      NetworkInfo previousNetwork = activeNetwork;
      activeNetwork = an;

      String previousNetworkSSID = networkSSID;
      networkSSID = getRealNetworkSSID();
      networkId = getRealNetworkId();

      final boolean isSSIDChanged = !TextUtils.equals(previousNetworkSSID, networkSSID);

      boolean previousHotspotState = hotspotEnabled;
      hotspotEnabled = networkService.isHotspotEnabled();
      final boolean isHotspotStateChanged = previousHotspotState!=hotspotEnabled;
      // Off Wi-Fi, every change notifies, including a change to null. When a Wi-Fi change is not
      // notified, the stored network, SSID and ID are still updated.
      if (!isWifiConnected() || isSSIDChanged|| isHotspotStateChanged)
      {
        // On Wi-Fi, notify only when the SSID or the hotspot state differs
        logger.debug("Network changed, OLD = ( type={}, ssid={} ), NEW = ( type={}, ssid={} )",
            (previousNetwork != null ? previousNetwork.getTypeName() : null), previousNetworkSSID,
            (an != null ? an.getTypeName() : null), networkSSID);
          notifyNetworkEventChange(previousNetwork, activeNetwork);
        
      }
   
    }

  }

  /**
   * @return filtered SSID of connected wi-fi network or null if not connected or SSID cannot be
   *         retrieved
   */
  public String getRealNetworkSSID() {

    // Reads the live connection rather than the recorded activeNetwork.
    WifiInfo connInfo = isRealWifiConnected() ? wifiManager.getConnectionInfo() : null;
    String ssid = connInfo != null ? filterSsid(connInfo.getSSID()) : null;
    // Strips quotes, so "\"Home\"" becomes Home.
    return ssid != null ? ssid.replaceAll("\"", "") : null;
  }

  /** SSID recorded at the last network change, or null */
  public String getNetworkSSID() {
    return networkSSID;
  }

  private int getRealNetworkId() {
    if (!isRealWifiConnected()) {
      return -1;
    } else {
      // A live Wi-Fi check guards this call, so -1 is returned whenever the connection is not
      // Wi-Fi.
      return wifiManager.getConnectionInfo().getNetworkId();
    }
  }

  /** network ID recorded at the last network change, or -1 */
  public int getNetworkId() {
    return networkId;
  }

  public NetworkInfo getActiveNetwork() {
    return activeNetwork;
  }

  /**
   * @return true if following the observed network based on currently active connection type it is
   *         possible to establish pure stream
   */
  public boolean isPureStreamAvailable() {
    // An enabled hotspot is enough on its own; otherwise the recorded network must be Wi-Fi or
    // Ethernet.
    return hotspotEnabled ||
        (activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork
            .getType() == ConnectivityManager.TYPE_ETHERNET));
  }

  /**
   * @return true if the recorded active network is a wireless connection
   */
  public boolean isWifiConnected() {
    return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /**
   * @return true if wireless connection is established
   */
  private boolean isRealWifiConnected() {
    NetworkInfo connectionInfo = connectivityManager.getActiveNetworkInfo();
    // Unlike isWifiConnected, this queries the current state instead of the recorded one.
    return connectionInfo != null && connectionInfo.getType() == ConnectivityManager.TYPE_WIFI;
  }

  public boolean isWifiEnabled() {
    return wifiManager.isWifiEnabled();
  }

  private static String filterSsid(String networkSsid) {
    // Placeholder values that mean the SSID is unavailable are mapped to null.
    return networkSsid == null || networkSsid.equals("<unknown ssid>") || networkSsid.equals("0x") ? null
        : networkSsid;
  }

  public String getGatewayIp() {
    DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
    int ip = dhcpInfo.gateway;
    // formatIpAddress reads the int with the first octet in the low byte, so 0x0101A8C0 prints as
    // 192.168.1.1.
    return Formatter.formatIpAddress(ip);
  }

  public void describeNetworks() {

    // Does nothing unless debug logging is on and Wi-Fi is enabled.
    if (logger.isDebugEnabled() && isWifiEnabled()) {
      logger
          .debug(
              "WifiConfiguration.AuthAlgorithm: OPEN {}, LEAP {}, SHARED {}\nWifiConfiguration.GroupCipher: CCMP {}, TKIP {}, WEP104 {}, WEP40 {}"
                  +
                  "\nWifiConfiguration.KeyMgmt: IEEE8021X {}, NONE {}, WPA_EAP {}, WPA_PSK {}\nWifiConfiguration.PairwiseCipher: CCMP {}, TKIP {}, NONE {}\nWifiConfiguration.Protocol: RSN {}, WPA {}",
              WifiConfiguration.AuthAlgorithm.OPEN, WifiConfiguration.AuthAlgorithm.LEAP,
              WifiConfiguration.AuthAlgorithm.SHARED,
              WifiConfiguration.GroupCipher.CCMP, WifiConfiguration.GroupCipher.TKIP,
              WifiConfiguration.GroupCipher.WEP104, WifiConfiguration.GroupCipher.WEP40,
              WifiConfiguration.KeyMgmt.IEEE8021X, WifiConfiguration.KeyMgmt.NONE,
              WifiConfiguration.KeyMgmt.WPA_EAP, WifiConfiguration.KeyMgmt.WPA_PSK,
              WifiConfiguration.PairwiseCipher.CCMP, WifiConfiguration.PairwiseCipher.TKIP,
              WifiConfiguration.PairwiseCipher.NONE,
              WifiConfiguration.Protocol.RSN, WifiConfiguration.Protocol.WPA);

      logger.debug("configured networks:");
      for (WifiConfiguration wifi : wifiManager.getConfiguredNetworks()) {
        // keys are masked so they never reach the log
        logger
            .debug(
                "ssid: {},allowedAuthAlgorithms: {}, allowedGroupCiphers: {}, allowedKeyManagement: {}, allowedPairwiseCiphers: {}, allowedProtocols: {}, preSharedKey: {}, status: {}, wepKeys: {}, networkId: {}, BSSID: {}",
                wifi.SSID, wifi.allowedAuthAlgorithms, wifi.allowedGroupCiphers,
                wifi.allowedKeyManagement, wifi.allowedPairwiseCiphers, wifi.allowedProtocols,
                wifi.preSharedKey != null ? "<hidden>" : null, wifi.status,
                wifi.wepKeys != null ? "<hidden>" : null, wifi.networkId, wifi.BSSID);
      }

      logger.debug("scanned networks:");
      for (ScanResult scan : wifiManager.getScanResults())
        logger.debug("{} {}", scan.SSID, scan);
    }
  }

}
