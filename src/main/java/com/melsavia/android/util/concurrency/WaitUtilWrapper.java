/*
 * Holds the latest Boolean event waiter: notify forwards to it, does nothing after reset or before
 * createNew, and never reaches waiters on an instance that createNew has replaced.
 */
package com.melsavia.android.util.concurrency;

public class WaitUtilWrapper {
	WaitForEventWithValueUtil<Boolean> waitForEventWithValueUtil = null;

	public synchronized WaitForEventWithValueUtil<Boolean> createNew() {
		waitForEventWithValueUtil = new WaitForEventWithValueUtil<Boolean>();
		return waitForEventWithValueUtil;
	}

	public WaitForEventWithValueUtil<Boolean> getWaitUtil() {
		return waitForEventWithValueUtil;
	}

	public synchronized void reset() {
		waitForEventWithValueUtil = null;
	}

	public synchronized void notify(boolean value) {
		if (waitForEventWithValueUtil != null) {
			waitForEventWithValueUtil.notifyEvent(value);
		}
	}
}
