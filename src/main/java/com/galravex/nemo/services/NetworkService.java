/*
 * Picks the java.net network interface that matches the active Android connection, and reports MAC
 * addresses. getNetworkInterface branches on the connection type and walks a chain of lookups.
 * Each lookup returns null on failure so that the next fallback runs: wlan by name, then the
 * interface that holds the Wi-Fi IP, then eth by name, then any interface that is up,
 * multicast-capable and not loopback. All Wi-Fi queries go through the wifiManager field, so it
 * must be set before any method that uses it is called. NetworkStateService also calls
 * isHotspotEnabled.
 */
package com.galravex.nemo.services;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.util.NetworkUtil;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton scope: callers share the one instance that NetworkService_.getInstance_ creates.
 */
@EBean(scope = Scope.Singleton)
public class NetworkService {

  private static final Logger logger = LoggerFactory.getLogger(NetworkService.class);

  @SystemService
  WifiManager wifiManager;

  public String getWLANMacAddress() {
    // TODO scan through all interfaces and find WLAN interface: it could be wlan0, wlan1, etc
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    // Stays null when getConnectionInfo returns null.
    String mac = null;
    if (wifiInfo != null) {
      mac = wifiInfo.getMacAddress();
    }
    return mac;
  }

  public String getEthernetMacAddress() {
    return NetworkUtil.getMACAddress("eth0");
  }

  public String getAnyMacAddress() {
    return NetworkUtil.getMACAddress();
  }

  /**
   * Returns the network interface to operate on. It's based on Network that is active
   * 
   * @param currentNetworkInfo
   * @return The iNet interface
   */
  public NetworkInterface getNetworkInterface(NetworkInfo currentNetworkInfo) {
    // Stays null when currentNetworkInfo is null, or for a type other than Wi-Fi or Ethernet while
    // the hotspot is off.
    NetworkInterface nif = null;

    if (currentNetworkInfo != null) {

      logger.debug("getNetworkInteface for {}", currentNetworkInfo.getTypeName());
      logInterfaces();

      int type = currentNetworkInfo.getType();
      // On Wi-Fi with no interface named like wlan, the interface that owns the Wi-Fi IP address
      // is tried before falling back to eth and then to any interface.
      if (type == ConnectivityManager.TYPE_WIFI) {
        nif = getWlanInterface();
        if (nif == null) {
          nif = getInterfaceByIp();
        }
        if (nif == null) {
          nif = getEthInterface();
        }
        if (nif == null) {
          nif = getAnyNetworkInterface();
        }
      } else if (type == ConnectivityManager.TYPE_ETHERNET) {
        nif = getEthInterface();
        if (nif == null) {
          nif = getAnyNetworkInterface();
        }
      } else {
        // other network types are only used while a hotspot is enabled
        if (isHotspotEnabled()) {
          // This branch does not try the IP-address lookup.
          nif = getWlanInterface();
          if (nif == null) {
            nif = getEthInterface();
          }
          if (nif == null) {
            nif = getAnyNetworkInterface();
          }

        }
      }
    }

    return nif;
  }

  private NetworkInterface getWlanInterface() {
    // An exact name match wins over a substring match, so wlan0 is chosen even if wlan1 also
    // exists.
    NetworkInterface nif = NetworkUtil.getInterfaceByName("wlan0");
    if (nif != null) {
      logger.debug("Selected interface of name wlan0: {}", nif.getDisplayName());
    } else {
      nif = NetworkUtil.getInterfaceWithNameContaining("wlan");
      if (nif != null)
        logger.debug("Selected interface containing \"wlan\" : {}", nif.getDisplayName());
      else
        nif = null;
    }
    return nif;
  }

  private NetworkInterface getInterfaceByIp() {
    NetworkInterface nif = null;
    InetAddress ia = null;
    try {
      logger.debug("Trying to get interface by ip address");
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();

      int ip = wifiInfo.getIpAddress();
      logger.debug("Ip address int: {}", ip);

      byte[] bs = BigInteger.valueOf(Integer.reverseBytes(ip)).toByteArray();
      ia = InetAddress.getByAddress(bs);
      logger.debug("Ip: " + ia.toString());

      nif = NetworkInterface.getByInetAddress(ia);

    } catch (UnknownHostException e) {
      logger.warn("Cannot get address by bytes. Exception: {}", e.getMessage());
    } catch (SocketException e) {
      logger.warn("Cannot get interface for inet address: {}   Exception: {}", ia, e.getMessage());
    }

    if (nif != null) {
      logger.debug("Selected interface for ip {}: {}", ia, nif.getDisplayName());
    } else {
      logger.warn("Cannot get interface for inet address: {}", ia);
      nif = null;
    }
    return nif;
  }

  private NetworkInterface getEthInterface() {
    NetworkInterface nif = NetworkUtil.getInterfaceByName("eth0");
    if (nif != null) {
      logger.debug("Selected interface of name eth0: {}", nif.getDisplayName());
    } else {
      nif = NetworkUtil.getInterfaceWithNameContaining("eth");
      if (nif != null)
        logger.debug("Selected interface containing \"eth\" : {}", nif.getDisplayName());
      else
        nif = null;
    }
    return nif;
  }

  private NetworkInterface getAnyNetworkInterface() {
    NetworkInterface nif = null;
    List<NetworkInterface> nifs = NetworkUtil.getInterfaces();

    for (NetworkInterface intf : nifs) {
      // An interface whose flags cannot be read throws SocketException and is simply skipped.
      try {
        if (intf.supportsMulticast() && intf.isUp() && !intf.isLoopback()) {
          // Keeps the last interface that is up and supports multicast
          nif = intf;
        }
      } catch (SocketException e) {
      }
    }
    if (nif != null) {
      logger.debug("Selected first interface which is up and supports multicast: {}",
          nif.getDisplayName());
    } else {
      logger.warn("Cannot get first interface with multicast");
      // The fallback takes the first listed interface even if it is down or loopback, and yields
      // null only when no interfaces are listed.
      if (nifs.size() > 0) {
        nif = nifs.get(0);
        logger.debug("Selected first interface: {}", nif.getDisplayName());
      } else {
        nif = null;
        logger.debug("No interfaces");
      }
    }
    return nif;
  }

  private static void logInterfaces() {

    StringBuilder infos = new StringBuilder();
    boolean first = true;
    // Builds a comma-separated list of display names, such as "wlan0, lo", with no separator
    // before the first.
    for (NetworkInterface intf : NetworkUtil.getInterfaces()) {
      if (!first)
        infos.append(", ");
      else
        first = false;
      infos.append(intf.getDisplayName());
    }
    logger.debug("Network interfaces:" + infos.toString());
  }
  
  boolean isHotspotEnabled() {
    boolean enabled = false;
    try {
      // getWifiApState is looked up and invoked by reflection. A missing method, an access failure
      // or a bad cast lands in the catch, and the result stays false.
      Method method = wifiManager.getClass().getDeclaredMethod("getWifiApState");
      method.setAccessible(true);
      final int actualState = (Integer) method.invoke(wifiManager, (Object[]) null);
      // Counts as enabled when the last decimal digit of the state is 3, so 3 and 13 both pass and
      // 11 does not.
      enabled = (actualState % 10 == 3);
    } catch (final Exception e) {
      logger.debug("Can't check hotspot state ", e);
    }
    return enabled;
  }

}
