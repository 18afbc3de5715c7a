/*
 * Schedules a Runnable to run once after a delay on an Android Handler, with start, pause, resume
 * and stop controls. The wrapped runnable resets the state to Stopped before calling the caller's
 * code, so that code may call start again. pause only removes the pending post and leaves the
 * state Running, which is what lets resume reschedule.
 */
package com.galravex.nemo.services.util;

import android.os.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Like java.util.Timer but works in a sort of lifecycle fashion.
 */
public class Timeout {
    private static final Logger logger = LoggerFactory.getLogger(Timeout.class);

    /**
     * The no-argument Handler posts to the Looper of the thread that constructs the Timeout.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private State state = State.Stopped;

    private long delay;
    private long startTime;

    private enum State {Running, Stopped}

    public Timeout(final Runnable runnable) {
        this.runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (Timeout.this) {
                    startTime = 0;
                    state = State.Stopped;
                }
                runnable.run();
            }
        };
    }

    public synchronized void start(long delay) {
        if (state == State.Running) {
            logger.debug("start, already started -> ignore");
            return;
        }

        logger.debug("start");

        this.delay = delay;
        handler.removeCallbacks(runnable);
        state = State.Running;
        startTime = System.currentTimeMillis();

        handler.postDelayed(runnable, delay);
    }

    public void pause() {
        logger.debug("pause");
        handler.removeCallbacks(runnable);
    }

    public synchronized void resume() {
        if (state == State.Stopped) {
            logger.debug("resume, can't resume, timeout is stopped -> ignore");
            return;
        }

        logger.debug("resume");

        if (startTime == 0) {
            return;
        }

        handler.removeCallbacks(runnable);

        // This holds the time elapsed since start, paused time included. With a delay of 5000,
        // resuming 3000 ms after start reposts for 2000 ms, and resuming after 6000 ms posts at
        // once.
        long timeLeft = System.currentTimeMillis() - startTime;
        if (timeLeft < delay) {
            handler.postDelayed(runnable, delay - timeLeft);
        }
        else {
            handler.post(runnable);
        }
    }

    public synchronized void stop() {
        logger.debug("stop");

        handler.removeCallbacks(runnable);
        startTime = 0;
        state = State.Stopped;
    }
}
