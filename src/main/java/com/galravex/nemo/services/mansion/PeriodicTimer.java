package com.galravex.nemo.services.mansion;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs doRepeatedly() on a background thread every period, first one period after start(), until
 * stop(). A run that is under way when stop() is called still finishes; it can check isStopped().
 */
abstract class PeriodicTimer {
	private static final Logger logger = LoggerFactory.getLogger(PeriodicTimer.class);

	private int periodMs;
	private Timer timer;

	PeriodicTimer(int periodMs) {
		this.periodMs = periodMs;
	}

	abstract void doRepeatedly();

	/**
	 * Starts the timer. A timer that is already running starts over.
	 */
	public synchronized void start() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(getClass().getName(), true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					doRepeatedly();
				} catch (RuntimeException e) {
					// Keeps the timer thread alive for the next run.
					logger.error("PeriodicTimer run failed", e);
				}
			}
		}, periodMs, periodMs);
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public synchronized boolean isStopped() {
		return timer == null;
	}

	/**
	 * Sets a new period. A running timer starts over with it.
	 */
	public synchronized void changePeriod(int periodMs) {
		this.periodMs = periodMs;
		if (timer != null) {
			start();
		}
	}
}
