/*
 * Keeps three listener sets, for volume, item state and session changes, each guarded by
 * synchronizing on the set itself, and lets subclasses fire events through the protected notify
 * methods. Volume events go through a helper that is given the volume set. Item state and session
 * events copy their set under its lock and then call each listener outside that lock. A
 * RuntimeException from a listener is logged and skipped, so one failing listener does not stop
 * the rest. The two-argument setVolumeFromUI can throttle UI volume requests by time.
 */
package com.galravex.nemo.services.mansion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPureStreamItem implements PureStreamItem {

	/**
	 * Throttle gap in milliseconds; the check uses strict greater-than, so a request exactly 200
	 * ms after the last accepted one is dropped.
	 */
	private static final int MIN_TIME_PERIOD_BETWEEN_VOLUME_REQUESTS = 200; // miliseconds
	private static final Logger logger = LoggerFactory.getLogger(AbstractPureStreamItem.class);

	/**
	 * HashSet, so registering the same listener twice keeps a single entry. The same set object is
	 * handed to the helper below.
	 */
	private final Set<VolumeChangeListener> volumeChangeListeners = new HashSet<PureStreamItem.VolumeChangeListener>();
	private final VolumeChangeListenerHelper volumeChangeListenerHelper = new VolumeChangeListenerHelper(volumeChangeListeners);
	private final Set<ItemStateChangeListener> itemStateChangeListeners = new HashSet<PureStreamItem.ItemStateChangeListener>();
	private final Set<SessionChangeListener> sessionChangeListeners = new HashSet<SessionChangeListener>();
	/**
	 * Starts at construction time, so a throttled request in the first 200 ms of the object's life
	 * is dropped.
	 */
	private long lastSetVolumeTime = System.currentTimeMillis();



	@Override
	public void addVolumeChangeListener(VolumeChangeListener listener) {
		synchronized (volumeChangeListeners) {
			volumeChangeListeners.add(listener);
		}
	}

	@Override
	public void removeVolumeChangeListener(VolumeChangeListener listener) {
		synchronized (volumeChangeListeners) {
			volumeChangeListeners.remove(listener);
		}
	}

	@Override
	public void addItemStateChangeListener(ItemStateChangeListener listener) {
		synchronized (itemStateChangeListeners) {
			itemStateChangeListeners.add(listener);
		}
	}

	@Override
	public void removeItemStateChangeListener(ItemStateChangeListener listener) {
		synchronized (itemStateChangeListeners) {
			itemStateChangeListeners.remove(listener);
		}
	}

	@Override
	public void addSessionChangeListener(SessionChangeListener listener) {
		synchronized (sessionChangeListeners) {
			sessionChangeListeners.add(listener);
		}
	}

	@Override
	public void removeSessionChangeListener(SessionChangeListener listener) {
		synchronized (sessionChangeListeners) {
			sessionChangeListeners.remove(listener);
		}
	}

	@Override
	public void setVolumeFromUI(int volume, boolean preventFlood) {
		if (!preventFlood) { /* set unconditionally */
			setVolumeFromUI(volume);
		} else { /* set only if time condition is met */
			// Example: last accepted at 1000 ms, a call at 1150 gives 150 and is dropped; a call
			// at 1250 gives 250, is sent, and the timestamp moves to now. The unthrottled branch
			// above leaves the timestamp untouched.
			if ((System.currentTimeMillis() - lastSetVolumeTime) > MIN_TIME_PERIOD_BETWEEN_VOLUME_REQUESTS) {
				setVolumeFromUI(volume);
				// update last set volume time
				lastSetVolumeTime = System.currentTimeMillis();
			}
		}
	}


	protected void notifyVolumeChanged(int newValue, boolean isMaster) {
		volumeChangeListenerHelper.notifyVolumeChanged(this, newValue, isMaster);
	}

	protected void notifyVolumeChangingStateChanged(boolean isChanging) {
		volumeChangeListenerHelper.notifyVolumeChangingStateChanged(this, isChanging);
	}

	protected void notifyMuteChanged(boolean newValue) {
		volumeChangeListenerHelper.notifyMuteChanged(this, newValue);
	}


	protected void notifyItemStateChange() {
		logger.debug("notifyItemStateChange");
		// Iterating a copy lets a listener add or remove listeners during its callback without a
		// ConcurrentModificationException, and avoids holding the lock while listeners run.
		Collection<ItemStateChangeListener> itemStateChangeListenersCopy = copyItemStateChangeListeners(itemStateChangeListeners);

		for (final ItemStateChangeListener listener : itemStateChangeListenersCopy) {
			try {
				listener.onItemStateChanged(this);
			} catch (RuntimeException e) {
				logger.error("Error while notifying pure stream item state change", e);
			}
		}
	}

	private static Collection<ItemStateChangeListener> copyItemStateChangeListeners(
			Collection<ItemStateChangeListener> observersList) {
		synchronized (observersList) {
			return new ArrayList<ItemStateChangeListener>(observersList);
		}
	}

	protected void notifySessionChange(String appSessionId, String deviceSessionId) {
		logger.debug("notifySessionChange");
		Collection<SessionChangeListener> sessionChangeListenerCopy = copySessionChangeListeners(sessionChangeListeners);

		for (final SessionChangeListener listener : sessionChangeListenerCopy) {
			try {
				listener.onSessionChanged(this, appSessionId, deviceSessionId);
			} catch (RuntimeException e) {
				logger.error("Error while notifying pure stream item state change", e);
			}
		}
	}

	private static Collection<SessionChangeListener> copySessionChangeListeners(
			Collection<SessionChangeListener> observersList) {
		synchronized (observersList) {
			return new ArrayList<SessionChangeListener>(observersList);
		}
	}

}
