/*
 * Runs a blocking action that can throw InterruptedException. Each interrupt is logged and the
 * whole action is rerun from the start, until one run completes normally, so the action must
 * tolerate being repeated.
 */
package com.melsavia.android.util.concurrency;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotInterruptableWaitingUtil {
	private static final Logger logger = LoggerFactory
			.getLogger(NotInterruptableWaitingUtil.class);

	public interface InterruptableRunnable {
		void run() throws InterruptedException;
	}

	public static void run(InterruptableRunnable runnable) {
		boolean wasInterrupted;
		do {
			wasInterrupted = false;

			try {
				runnable.run();
			} catch (InterruptedException e) {
				logger.debug("InterruptedException");
				wasInterrupted = true;
			}
		} while (wasInterrupted);
	}
}
