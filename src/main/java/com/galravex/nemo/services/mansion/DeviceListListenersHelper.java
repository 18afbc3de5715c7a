/*
 * Holds two sets of listeners and passes device list events on to them: detailed listeners hear
 * about each add, remove or clear, and plain listeners only learn that the list changed. Each of
 * the three detailed notify methods first calls every detailed listener and then calls
 * notifyDeviceListChanged, so one event reaches both sets in that order. Registration may happen
 * on any thread while a notification runs. A RuntimeException from one listener is logged and does
 * not stop the remaining listeners or reach the caller.
 */
package com.galravex.nemo.services.mansion;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the device list listeners and notifies them about device list events.
 */
public class DeviceListListenersHelper {

	private static final Logger logger = LoggerFactory.getLogger(DeviceListListenersHelper.class);

	/**
	 * Copy-on-write sets let the notify loops iterate a snapshot, so a listener that registers or
	 * unregisters during a callback neither disturbs the loop nor causes a
	 * ConcurrentModificationException; registering the same listener twice stores it once.
	 */
	private final Set<DeviceListEventListener> deviceListEventListeners =  new CopyOnWriteArraySet<DeviceListEventListener>();
	private final Set<DeviceListDetailedEventListener> deviceListDetailedEventListeners =  new CopyOnWriteArraySet<DeviceListDetailedEventListener>();

	/**
	 * Register a DeviceListEventListener.
	 * Might be called from any thread.
	 * @param eventsListener
	 */
	public void registerDeviceListEventListener(DeviceListEventListener eventsListener) {
		deviceListEventListeners.add(eventsListener);
	}

	/**
	 * Unregister a DeviceListEventListener.
	 * Might be called from any thread.
	 * @param eventsListener
	 */
	public void unregisterDeviceListEventListener(DeviceListEventListener eventsListener) {
		deviceListEventListeners.remove(eventsListener);
	}

	/**
	 * Register DeviceListDetailedEventListener.
	 * Might be called from any thread.
	 * @param detailedEventsListener
	 */
	public void registerDeviceListDetailedEventListener(DeviceListDetailedEventListener detailedEventsListener) {
		deviceListDetailedEventListeners.add(detailedEventsListener);
	}

	/**
	 * Unregister a DeviceListDetailedEventListener.
	 * Might be called from any thread.
	 * @param detailedEventsListener
	 */
	public void unregisterDeviceListDetailedEventListener(DeviceListDetailedEventListener detailedEventsListener) {
		deviceListDetailedEventListeners.remove(detailedEventsListener);
	}

	/**
	 * The device must not be null, because its name is read for the log; with one detailed and two
	 * plain listeners, this makes one onDeviceAdded call and then two onDeviceListChanged calls.
	 */
	void notifyDeviceAdded(PureStreamDevice device) {
		logger.debug("notifyDeviceAdded: {}", device.getName());
		for (DeviceListDetailedEventListener listener : deviceListDetailedEventListeners) {
			try {
				listener.onDeviceAdded(device);
			} catch (RuntimeException e) {
				logger.error("A runtime exception was thrown while executing DeviceListDetailedEventListener.onDeviceAdded", e);
			}
		}
		notifyDeviceListChanged();
	}

	void notifyDeviceRemoved(PureStreamDevice device) {
		logger.debug("notifyDeviceRemoved: {}", device.getName());
		for (DeviceListDetailedEventListener listener : deviceListDetailedEventListeners) {
			try {
				listener.onDeviceRemoved(device);
			} catch (RuntimeException e) {
				logger.error("A runtime exception was thrown while executing DeviceListDetailedEventListener.onDeviceRemoved", e);
			}
		}
		notifyDeviceListChanged();
	}

	/**
	 * A clear is followed by the plain list-changed notification, just as an add or a remove is.
	 */
	void notifyClear() {
		logger.debug("notifyClear");
		for (DeviceListDetailedEventListener listener : deviceListDetailedEventListeners) {
			try {
				listener.onClear();
			} catch (RuntimeException e) {
				logger.error("A runtime exception was thrown while executing DeviceListDetailedEventListener.onClear", e);
			}
		}
		notifyDeviceListChanged();
	}

	/**
	 * Package-private, so it can also be called on its own when only the plain listeners should
	 * hear of a change.
	 */
	void notifyDeviceListChanged() {
		logger.debug("notifyDeviceListChanged");
		for (DeviceListEventListener listener : deviceListEventListeners) {
			try {
				listener.onDeviceListChanged();
			} catch (RuntimeException e) {
				logger.error("A runtime exception was thrown while executing DeviceListEventListener", e);
			}
		}
	}

}
