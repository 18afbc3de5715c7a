/*
 * Runs a Runnable until one run succeeds. execute is synchronized, and the flag is set only after
 * run returns, so a thrown Exception is logged and the next execute call tries again.
 */
package com.galravex.nemo.services.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OneTimeExecutor {
    private static final Logger logger = LoggerFactory.getLogger(OneTimeExecutor.class);

    boolean isExecuted = false;
    final Runnable runnable;

    public OneTimeExecutor(Runnable runnable) {
        this.runnable = runnable;
    }

    public synchronized void execute() {
        if (!isExecuted) {
            try {
                runnable.run();
                isExecuted = true;
            }
            catch (Exception e) {
                logger.error("Exception while executing one time: ", e);
            }
        }
    }
}
