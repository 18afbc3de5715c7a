/*
 * One-shot event latch: a thread blocks in waitForEvent until another calls notifyEvent,
 * optionally handing over a value that getValue reads later. The flag and the value are accessed
 * under the instance monitor, and wait releases that monitor so notifiers can enter. The received
 * flag is never cleared, so once notified, every later wait returns at once.
 */
package com.melsavia.android.util.concurrency;

import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaitForEventWithValueUtil<T> {
    private static final Logger logger = LoggerFactory.getLogger(WaitForEventWithValueUtil.class);
    private static long idSeq = 1;
    T value;
    boolean isEventReceived = false;
    /**
     * Taken from a static counter at construction and used only in log lines and toString.
     */
    long id = idSeq++;

    public synchronized void notifyEvent() {
        // Because the method is synchronized, the waiter cannot wake until the flag is set, so
        // this order is harmless. notifyAll() wakes every waiting thread.
        notifyAll();
        isEventReceived = true;
        logger.debug("WaitUtil({}): notified", id);
    }

    public synchronized void notifyEvent(T value) {
        isEventReceived = true;
        this.value = value;
        notifyAll();
        logger.debug("WaitUtil({}): notified", id);
    }

    public synchronized void waitForEvent() {
        try {
            // Long.MAX_VALUE makes the wait effectively unbounded, so the TimeoutException is
            // ignored.
            waitForEvent(Long.MAX_VALUE);
        } catch (TimeoutException e) {
        }
    }

    public synchronized void waitForEvent(final long milis) throws TimeoutException {
        if (!isEventReceived) {
            logger.debug("WaitUtil({}): start waiting for event", id);
            NotInterruptableWaitingUtil.run(new NotInterruptableWaitingUtil.InterruptableRunnable() {

                @Override
                public void run() throws InterruptedException {
                    // Rechecked on each rerun after an interrupt, and each rerun restarts the wait
                    // with the full timeout.
                    if (!isEventReceived) {
                        WaitForEventWithValueUtil.this.wait(milis);
                    }
                }
            });
            logger.debug("WaitUtil({}): end of waiting. Event received? {}", id, isEventReceived);

            if (!isEventReceived) {
                throw new TimeoutException();
            }
        } else {
            logger.debug("WaitUtil({}): Event just received. Waiting not necessery.", id);
        }
    }

    public synchronized T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "WaitUtil(" + id + ")";
    }
}
