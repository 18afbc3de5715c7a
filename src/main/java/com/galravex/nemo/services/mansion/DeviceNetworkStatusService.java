/*
 * Polls a device's network management service with a PeriodicTimer built with 5000 and tells
 * listeners when the WLAN signal strength changes. Polling runs only while a NetworkManagement1 is
 * set and at least one listener is registered; setNetworkManagement, addNetworkStatusListener and
 * removeNetworkStatusListener each re-check this through startOrStopNetworkStatusPolling. Each
 * tick fetches the status XML, parses it, stores the WLAN interface and compares it with the
 * previous one. The listener set is guarded by its own monitor, and notifications run over a copy
 * of it.
 */
package com.galravex.nemo.services.mansion;

import com.calnevia.mansion.upnp.NetworkManagement1;
import com.calnevia.mansion.upnp.NetworkStatus;
import com.calnevia.mansion.upnp.xml.NetworkStatusXmlUtil;
import com.calnevia.upnp.UPnPException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceNetworkStatusService {

	private static final Logger logger = LoggerFactory.getLogger(DeviceNetworkStatusService.class);

	public interface NetworkStatusListener {
		void onSignalStrengthChanged(PureStreamDevice pureStreamDevice, int signalStrengthPercent);
	}

	/**
	 * Null until setNetworkManagement supplies a service; while it is null the status counts as
	 * unavailable and polling stays off.
	 */
	NetworkManagement1 networkManagement1;
	/**
	 * Last parsed WLAN interface; it stays null until a poll parses a status, and becomes null
	 * again if a parsed status has no WLAN interface.
	 */
	NetworkStatus.WLanInterface wlanInterface = null;
	/**
	 * A plain HashSet, so every add, remove and copy locks on the set itself.
	 */
	final Set<NetworkStatusListener> networkStatusListeners = new HashSet<NetworkStatusListener>();
	final PureStreamDevice pureStreamDevice;
	PeriodicTimer pollNetworkStatusPeriodicTimer = new PeriodicTimer(5000) {
		@Override
		void doRepeatedly() {
			// Availability is checked again on every tick, since the service may have been cleared
			// after the timer started.
			if(isNetworkStateAvailable()) {
				updateNetworkStatus();
			}
		}
	};

	DeviceNetworkStatusService(PureStreamDevice pureStreamDevice) {
		this.pureStreamDevice = pureStreamDevice;
	}

	/**
	 * Passing null stops polling; passing a service starts polling if a listener is already
	 * registered.
	 */
	void setNetworkManagement(NetworkManagement1 networkManagement1) {
		this.networkManagement1 = networkManagement1;
		startOrStopNetworkStatusPolling();
	}

	public void addNetworkStatusListener(NetworkStatusListener networkStatusListener) {
		synchronized(networkStatusListeners) {
			networkStatusListeners.add(networkStatusListener);
		}
		startOrStopNetworkStatusPolling();
	}

	public void removeNetworkStatusListener(NetworkStatusListener networkStatusListener) {
		synchronized(networkStatusListeners) {
			networkStatusListeners.remove(networkStatusListener);
		}
		startOrStopNetworkStatusPolling();
	}

	private void startOrStopNetworkStatusPolling() {
		final boolean shouldPoll = isNetworkStateAvailable() && !networkStatusListeners.isEmpty();
		// The timer is only touched when its state differs from shouldPoll: with the service set
		// and the first listener added, a stopped timer starts, and repeated calls leave a running
		// timer alone.
		if(pollNetworkStatusPeriodicTimer.isStopped() && shouldPoll) {
			pollNetworkStatusPeriodicTimer.start();
		} else if(!pollNetworkStatusPeriodicTimer.isStopped() && !shouldPoll) {
			pollNetworkStatusPeriodicTimer.stop();
		}
	}

	public boolean isNetworkStateAvailable() {
		return networkManagement1 != null;
	}

	public NetworkStatus.WLanInterface getWlanInterface() {
		return wlanInterface;
	}

	/**
	 * Called by the timer; if the fetch throws UPnPException or parsing yields null, the stored
	 * interface is kept and no listener is called.
	 */
	void updateNetworkStatus() {
		logger.debug("updateNetworkStatus() for device: {} ", pureStreamDevice.getName());

		if(networkManagement1 == null) {
			logger.debug("updateNetworkStatus() NetworkManagementService not available for device: {}", pureStreamDevice.getName());
			return;
		}

		try {
			final String networkStatusString = networkManagement1.getNetworkStatus();
			logger.debug("Network status:\n"+networkStatusString);
			final NetworkStatus networkStatus = NetworkStatusXmlUtil.getNetworkStatus(networkStatusString);
			if(networkStatus == null) {
				logger.warn("Network status is not available for device:{}",pureStreamDevice.getName());
			} else {
				logger.debug("Parsed network status: "+networkStatus);
				// The previous value is kept so the change check can compare old and new signal
				// strength.
				final NetworkStatus.WLanInterface oldWlanInterface = wlanInterface;
				wlanInterface = networkStatus.getWLanInterface();
				notifySignalStrengthChangedIfNeeded(oldWlanInterface, wlanInterface);
			}
		} catch (UPnPException e) {
			logger.error("Error occurred while trying to get current network status for device "+pureStreamDevice.getName(), e);
		}
	}

	private void notifySignalStrengthChangedIfNeeded(
			final NetworkStatus.WLanInterface oldWlanInterface,
			NetworkStatus.WLanInterface newWlanInterface) {

		// Listeners are told when the interface appears, disappears, or its percentage differs: 60
		// then 60 calls nobody, and 60 then 45 reports 45.
		if(	(oldWlanInterface == null && newWlanInterface != null) ||
			(oldWlanInterface != null && newWlanInterface == null) ||
			(oldWlanInterface != null && newWlanInterface != null && oldWlanInterface.getSignalStrengthPercent() != newWlanInterface.getSignalStrengthPercent())
				) {
			for (NetworkStatusListener networkStatusListener : copyNetworkStatusListeners(networkStatusListeners)) {
				// A missing interface is reported as 0 percent.
				networkStatusListener.onSignalStrengthChanged(pureStreamDevice, newWlanInterface != null ? newWlanInterface.getSignalStrengthPercent() : 0);
			}
		}
	}

	static Collection<NetworkStatusListener> copyNetworkStatusListeners(
			Collection<NetworkStatusListener> networkStatusListeners) {
		// Copying under the lock lets callbacks run without holding it, so a listener can remove
		// itself during onSignalStrengthChanged.
		synchronized (networkStatusListeners) {
			return new ArrayList<NetworkStatusListener>(networkStatusListeners);
		}
	}

}
