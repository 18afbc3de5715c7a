/*
 * Checks that notifyEvent() releases threads blocked in waitForEvent(). One test has a single
 * signal wake two waiters, and another has a waiter interrupted while the test holds the event's
 * monitor. Each waiter is polled until it is TIMED_WAITING before any signal is sent, so it is
 * already inside its wait. An @After hook signals and interrupts any waiter still alive.
 */
package com.melsavia.android.util.concurrency;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class WaitForEventUtilTest {

    private final WaitForEventUtil event = new WaitForEventUtil();
    private final List<Thread> waiters = new ArrayList<Thread>();

    @After
    public void endLeftoverWaiters() {
        for (Thread waiter : waiters) {
            event.notifyEvent();
            waiter.interrupt();
        }
    }

    @Test
    public void oneSignalWakesEveryWaiter() throws Exception {
        Thread first = waiter();
        Thread second = waiter();

        event.notifyEvent();

        assertReturns(first);
        assertReturns(second);
    }

    @Test
    public void aWaiterInterruptedJustBeforeTheSignalReturns() throws Exception {
        Thread waiter = waiter();

        synchronized (event) {
            waiter.interrupt();
            // The interrupt wakes the waiter, but it stays BLOCKED on the monitor this block
            // holds, so the signal arrives before it can leave waitForEvent().
            awaitState(waiter, Thread.State.BLOCKED);
            event.notifyEvent();
        }

        assertReturns(waiter);
    }

    /** Starts a thread in waitForEvent() and returns once it waits (a timed wait: Long.MAX_VALUE). */
    private Thread waiter() throws InterruptedException {
        Thread waiter = new Thread(event::waitForEvent);
        // Daemon, so a waiter that never wakes cannot keep the JVM running.
        waiter.setDaemon(true);
        waiters.add(waiter);
        waiter.start();
        awaitState(waiter, Thread.State.TIMED_WAITING);
        return waiter;
    }

    private static void awaitState(Thread thread, Thread.State state) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (thread.getState() != state) {
            assertTrue("never " + state, System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
    }

    private static void assertReturns(Thread waiter) throws InterruptedException {
        // Bounded join: a missed wakeup fails after 5 s instead of hanging the run.
        waiter.join(5000);
        assertFalse("still waiting", waiter.isAlive());
    }
}
