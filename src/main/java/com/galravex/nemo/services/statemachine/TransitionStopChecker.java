/*
 * Lets running transition code poll for a stop, throw StopException on one, and register a waiter
 * that a stop request wakes.
 */
package com.galravex.nemo.services.statemachine;

import com.melsavia.android.util.concurrency.WaitForEventWithValueUtil;

public interface TransitionStopChecker {

	public boolean isStopRequested();

	public void checkIsStopRequested() throws StopException;

	public void notifyStopRequestTo(WaitForEventWithValueUtil<? extends Object> waitForEventUtilToNotify);
}
