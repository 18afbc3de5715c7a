/*
 * Coordinates stopping one running transition between the thread asking for the stop and the
 * thread doing the work. requestStop sets a volatile flag, read by isStopRequested and
 * checkIsStopRequested, and wakes any waiter registered through notifyStopRequestTo. The working
 * side calls onTransitionFinished when done, releasing callers blocked in waitForEnd, so
 * requestStopAndWait returns only after that call.
 */
package com.galravex.nemo.services.statemachine;

import com.melsavia.android.util.concurrency.WaitForEventUtil;
import com.melsavia.android.util.concurrency.WaitForEventWithValueUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TransitionStop implements TransitionStopChecker {

	private static final Logger logger = LoggerFactory.getLogger(TransitionStop.class);

	/**
	 * Volatile so the working thread sees a stop set from another thread without locking.
	 */
	private volatile boolean isStopRequested = false;

	/**
	 * Released by onTransitionFinished to unblock waitForEnd callers.
	 */
	private WaitForEventUtil waitForEventUtil = new WaitForEventUtil();
	private WaitForEventWithValueUtil<? extends Object> waitForEventUtilToNotify = null;

	private final String transitionName;
	private final String stateMachineName;

	TransitionStop(String stateMachineName, String transitionName) {
		super();
		this.stateMachineName = stateMachineName;
		this.transitionName = transitionName;
		logger.debug("{}:{} created TransitionStop (this:{})", stateMachineName, transitionName, this.toString());
	}

	public String getTransitionName() {
		return transitionName;
	}

	public void requestStopAndWait() {
		requestStop();
		waitForEnd();
	}

	/**
	 * Synchronized with notifyStopRequestTo, so the waiter cannot be swapped or cleared during
	 * this notification.
	 */
	public synchronized void requestStop() {
		logger.debug("{}:{} requestStop() (this:{})", stateMachineName, transitionName, this.toString());
		isStopRequested = true;
		if (waitForEventUtilToNotify != null) {
			waitForEventUtilToNotify.notifyEvent();
		}
	}

	public void waitForEnd() {
		logger.debug("{}:{} waitForEnd() start waiting (this:{}) ({})", stateMachineName, transitionName, this.toString(), waitForEventUtil);
		waitForEventUtil.waitForEvent();
		logger.debug("{}:{} waitForEnd() stop waiting (this:{}) ({})", stateMachineName, transitionName, this.toString(), waitForEventUtil);
	}

	@Override
	public boolean isStopRequested() {
		return isStopRequested;
	}

	@Override
	public void checkIsStopRequested() throws StopException {
		if (isStopRequested) {
			logger.debug("{}:{} checkIsStopRequested(): stop requested -> throwing StopException", stateMachineName, transitionName);
			throw new StopException();
		}
	}

	public synchronized void onTransitionFinished() {
		logger.debug("{}:{} onTransitionFinished() (this:{})", stateMachineName, transitionName, this.toString());
		waitForEventUtil.notifyEvent();
	}

	@Override
	public synchronized void notifyStopRequestTo(WaitForEventWithValueUtil<? extends Object> waitForEventUtilToNotify) {
		this.waitForEventUtilToNotify = waitForEventUtilToNotify;
	}

}
