package com.galravex.nemo.services.mansion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class representing current playback position. It is the main part of playback
 * position update mechanism.
 *
 * get() method is called in order to simply get current position value.
 * - call set() to set initial value of current position (when playback is started from 0 or exact point)
 * - take care of progress updates (using updateCurrentPosition())
 * - call start/stop when play/pause is clicked
 */
public class CurrentPosition {

	private static final Logger logger = LoggerFactory.getLogger(CurrentPosition.class);

	/**
	 * Minimum difference in ms before a reported position overrides the local estimate.
	 */
	private static int UPDATE_ACCURACY = 500;

	/**
	 * While stopped, the position is stored directly. While started, it is derived from
	 * startTimeMs, so it advances with wall-clock time.
	 */
	long currentPositionMsWhenStopped = 0;
	boolean isStarted = false;
	Long startTimeMs = 0L;

	/**
	 * Sets new (explicit) current position value
	 * @param positionMs
	 */
	public synchronized void set(long positionMs) {
		if (isStarted) {
			// Rebases the start time so that get() returns positionMs at this moment.
			startTimeMs = System.currentTimeMillis() - positionMs;
		} else {
			currentPositionMsWhenStopped = positionMs;
		}
	}

	/**
	 * @return current position in milliseconds
	 */
	public synchronized long get() {
		return isStarted
				? System.currentTimeMillis() - startTimeMs
				: currentPositionMsWhenStopped;
	}

	/**
	 * Use this to set position and update its progess
	 * It updates current position only if "difference" between current position and provided
	 * newCurrentPosition is at least UPDATE_ACCURACY
	 * It is a good way to limit stutter on position bar
	 * @param newCurrentPosition
	 */
	public synchronized void updateCurrentPosition(long newCurrentPosition) {
		long delta = newCurrentPosition - get();
		// Both bounds are inclusive. E.g. with local 10000, a report of 10400 is ignored and 10500
		// is applied.
		if (-UPDATE_ACCURACY >= delta || delta >= UPDATE_ACCURACY) {
			logger.debug("CurrentPosition update: delta={}   newPosition={}", delta, newCurrentPosition);
			set(newCurrentPosition);
		}
	}

	/**
	 * start/stop methods are the only thing needed to use CurrentPosition class properly in UI
	 */
	public synchronized void start() {
		// start and stop convert between the two stored forms, so calls must alternate.
		startTimeMs = System.currentTimeMillis() - currentPositionMsWhenStopped;
		isStarted = true;
	}

	public synchronized void stop() {
		if (isStarted) {
			currentPositionMsWhenStopped = System.currentTimeMillis() - startTimeMs;
		}
		isStarted = false;
	}

}
