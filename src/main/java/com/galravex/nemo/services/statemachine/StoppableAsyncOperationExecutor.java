/*
 * Turns an asynchronous operation into a blocking call that a transition stop can interrupt.
 * execute() registers its waiter with the stop checker, lets the subclass start the operation,
 * then blocks until notifySuccess, notifyException or a stop request wakes it. It then rethrows
 * the operation's exception, passes a result to onSuccess, or throws StopException if a stop was
 * requested.
 */
package com.galravex.nemo.services.statemachine;

import com.melsavia.android.util.concurrency.WaitForEventWithValueUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class StoppableAsyncOperationExecutor<R, E extends Exception> {

	private static final Logger logger = LoggerFactory.getLogger(StoppableAsyncOperationExecutor.class);

	/**
	 * Holds one outcome; the factory methods set at most one of the two fields.
	 */
	public static class ResultOrException<R, E extends Exception> {
		R result;
		E exception;

		private ResultOrException(R result, E exception) {
			super();
			this.result = result;
			this.exception = exception;
		}

		static <R, E extends Exception> ResultOrException<R, E> createResult(R result) {
			return new ResultOrException<R, E>(result, null);
		}

		static <R, E extends Exception> ResultOrException<R, E> createException(E exception) {
			return new ResultOrException<R, E>(null, exception);
		}

	}

	final WaitForEventWithValueUtil<ResultOrException<R, E>> waitForEventUtil;

	final TransitionStopChecker transitionStopChecker;

	// call inside startAsyncOperation() method
	protected void notifySuccess(R result) {
		waitForEventUtil.notifyEvent(ResultOrException.createResult(result));
	}

	// call inside startAsyncOperation() method
	protected void notifyException(E exception) {
		waitForEventUtil.notifyEvent(ResultOrException.createException(exception));
	}

	public StoppableAsyncOperationExecutor(TransitionStopChecker transitionStopChecker) {
		this.waitForEventUtil = new WaitForEventWithValueUtil<ResultOrException<R, E>>();
		this.transitionStopChecker = transitionStopChecker;
	}

	protected abstract void startAsyncOperation();

	public void execute() throws StopException, E {
		try {
			// Registered before the operation starts so a stop requested while it runs wakes the
			// wait below.
			transitionStopChecker.notifyStopRequestTo(waitForEventUtil);
			startAsyncOperation();

			logger.debug("waiting for async operation to finish ({})", waitForEventUtil);
			waitForEventUtil.waitForEvent();
			logger.debug("waiting finished ({})", waitForEventUtil);

			ResultOrException<R, E> resultOrException = waitForEventUtil.getValue();
			// A null value means neither notifySuccess nor notifyException ended the wait, which
			// is treated as a stop.
			if (resultOrException != null) {
				if (resultOrException.exception != null) {
					logger.debug("Cause of stop waiting is error");
					throw resultOrException.exception;
				} else {
					logger.debug("Cause of stop waiting is success");
					onSuccess(resultOrException.result);
				}
			} else {
				logger.debug("Cause of stop waiting is probably stop request");
			}

			// Even after a success, a stop requested meanwhile still ends execution with
			// StopException.
			transitionStopChecker.checkIsStopRequested();

		} finally {
			// Unregisters the waiter so a later requestStop does not notify a finished executor.
			transitionStopChecker.notifyStopRequestTo(null);

			onFinally();
		}
	}

	protected void onSuccess(R result) {
	}

	protected void onFinally() {
	}
}
