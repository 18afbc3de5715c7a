package com.galravex.nemo.services.mansion;

import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.calnevia.mansion.upnp.MansionAVTransport1;
import com.calnevia.upnp.service.PositionInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * It provides current position of the played track,
 * in background it periodically gets current time from device and updates the position.
 */
public class CurrentPositionService {

	/**
	 * Also the tolerance for seek-mode filtering and the minimum local progress for treating a
	 * zero reading as track end.
	 */
	static final int POSITION_POLLING_INTERVAL_MS = 5000;

	private static final Logger logger = LoggerFactory.getLogger(CurrentPositionService.class);

	final CurrentPosition currentPosition = new CurrentPosition();
	final String deviceName;
	final MansionAVTransport1 upnpAvtTransport1;

	MediaItem playedMediaItem = null;
	TrackEndListener trackEndListener = null;
	boolean trackEndEventSent = false;

	/**
	 * After a seek, device readings far from the target are ignored for up to 6 s, since the
	 * device may still report the old position.
	 */
	boolean isSeekMode = false;
	int seekToTimeMs = 0;
	long seekModeStartTime = 0;


	public CurrentPositionService(String deviceName, MansionAVTransport1 upnpAvtTransport1) {
		this.deviceName = deviceName;
		this.upnpAvtTransport1 = upnpAvtTransport1;
	}

	/**
	 * Gets current position from CurrentPosition class and returns it.
	 * Keep in mind that position is updated based on position received from device periodically and does
	 * not need to be always 100% accurate.
	 * @return
	 */
	public long getCurrentPositionMs() {
		return currentPosition.get();
	}

	/**
	 * Sets current position to 0
	 */
	public void resetPosition() {
		currentPosition.set(0);
	}

	public void setCurrentPositionMs(long currentPositionMs) {
		currentPosition.set(currentPositionMs);
	}

	/**
	 * Starts periodical monitoring on the currently playing track progress.
	 * It keeps track about current playing position and also stream item progress.
	 */
	public void startPlayingProgressMonitoring(MediaItem mediaItem, TrackEndListener trackEndListener ) {
		playedMediaItem = mediaItem;
		this.trackEndListener = trackEndListener;
		// Reset before resuming so the new item starts from 0.
		currentPosition.set(0);
		resumePlayingProgressMonitoring();
	}

	/**
	 * Initializes the position for paused playback
	 * @param mediaItem
	 */
	public void initPaused(MediaItem mediaItem, TrackEndListener trackEndListener) {
		playedMediaItem = mediaItem;
		this.trackEndListener = trackEndListener;
		/* we ask device about its time only for non-infinite streams (these for which time boundaries are known) */
		if (!mediaItem.isInfiniteStream()) {
			long currentTime = getCurrentPlayingTimeFromDevice(mediaItem.getDurationInMs());
			/* If time from receiver was successfully retrieved */
			if (currentTime >= 0) {
				currentPosition.set(currentTime);
			}
		}
	}

	/**
	 * Resumes current position and update timers.
	 */
	public void resumePlayingProgressMonitoring() {
		// Infinite streams are never monitored: no timers run and the position does not advance.
		if (!playedMediaItem.isInfiniteStream()) {
			// Restarts the 6 s seek window from the moment playback resumes.
			if (isSeekMode) {
				seekModeStartTime = System.currentTimeMillis();
			}
			currentPosition.start();
			positionUpdateTimer.start();
			trackEndRecoveryTimer.start();
		}
	}

	/**
	 * Pauses current monitoring on the currently playing track progress.
	 * It keeps track about current playing position and also stream item progress.
	 */
	public void pausePlayingProgressMonitoring() {
		currentPosition.stop();
		positionUpdateTimer.stop();
		trackEndRecoveryTimer.stop();
	}

	/**
	 * Stop current monitoring on the currently playing track progress.
	 * It keeps track about current playing position and also stream item progress.
	 */
	public void stopPlayingProgressMonitoring() {
		// Timers stop before the item is cleared, because the timer callbacks dereference
		// playedMediaItem.
		pausePlayingProgressMonitoring();
		playedMediaItem = null;
		trackEndListener = null;
	}

	public void pauseBeforeSeekProgressMonitoring() {
		pausePlayingProgressMonitoring();
	}

	public void resumeAfterSeekProgressMonitoring(int seekTimeMs, PureStreamDevice.DeviceState state) {
		if (!playedMediaItem.isInfiniteStream()) {
			/* Switch to seek mode to prevent wrong state updates */
			isSeekMode = true;
			seekToTimeMs = seekTimeMs;

			// Monitoring restarts only in MasterPlaying. Otherwise seek mode stays set until a
			// later resume.
			if (state == PureStreamDevice.DeviceState.MasterPlaying) {
				/* we are still are in master mode, so lets restart monitoring */
				seekModeStartTime = System.currentTimeMillis();
				// Polls faster during seek mode; stopSeekMode restores 5000 ms.
				positionUpdateTimer.changePeriod(2000);
				resumePlayingProgressMonitoring();
			}
		}
	}

	private void stopSeekMode(){
		isSeekMode = false;
		seekToTimeMs = 0;
		seekModeStartTime = 0;
		positionUpdateTimer.changePeriod(POSITION_POLLING_INTERVAL_MS);
	}

	/**
	 * Returns -1 when the reported duration differs from the item's (exact ms match) or on any
	 * exception, and otherwise the relative time.
	 */
	private long getCurrentPlayingTimeFromDevice(long currentTrackDuration) {
		try {
			PositionInfo pos = upnpAvtTransport1.getPositionInfo();
			if (currentTrackDuration != pos.getTrackDuration()) {
				/* response is for a different track, so its duration does not match */
				logger.debug("Received current playing time for diffrent track");
				return -1;
			}
			logger.debug(String.format("PositionInfo: trackDuration=%d   relTime=%d  absTime=%d",
				pos.getTrackDuration(),
				pos.getRelTime(),
				pos.getAbsTime()));
			return pos.getRelTime();
		} catch (Exception e) {
			logger.error("Error while getting position info", e);
			return -1;
		}
	}

	PeriodicTimer positionUpdateTimer = new PeriodicTimer(POSITION_POLLING_INTERVAL_MS) {
		@Override
		void doRepeatedly() {
			long time = getCurrentPlayingTimeFromDevice(playedMediaItem.getDurationInMs());
			// Readings of -1 are skipped entirely.
			if (time != -1) {
				// Discards a reply that arrives after monitoring was paused.
				if (isStopped()) {
					logger.debug("Received current playing time from device: {}, but timer is stopped now. Ommit any action", time);
				} else {
					long now = System.currentTimeMillis();
					if (isSeekMode) {
						// E.g. after a seek to 60000, a reading of 63000 is accepted and 66000 is
						// ignored while still within 6 s.
						if ((now - seekModeStartTime) < 6000) {
							if (Math.abs(seekToTimeMs - time) > POSITION_POLLING_INTERVAL_MS) {
								logger.debug("Time from device is: {}. Its too far from seektime:{}. Ignoring.", time, seekToTimeMs);
								return;
							}
						} else {
							logger.debug("Turn off seekmode");
							stopSeekMode();
						}
					}

					// A zero reading after more than 5 s of local progress is taken as track end,
					// and the position is frozen at 0.
					if (currentPosition.get() > POSITION_POLLING_INTERVAL_MS && time == 0) {
						logger.debug("Position changed to zero. Probably end of track. Set Position to zero and stop progressing.");
						currentPosition.stop();
						currentPosition.set(0);

					} else if (time >= 2000) {
						// Readings under 2000 ms are ignored, and 200 ms is subtracted before the
						// accuracy filter.
						currentPosition.updateCurrentPosition(time - 200);
					}
				}
			}
		}
	};

	PeriodicTimer trackEndRecoveryTimer = new PeriodicTimer(1000) {

		@Override
		void doRepeatedly() {
			if (playedMediaItem != null && !playedMediaItem.isInfiniteStream()) {
				if (playedMediaItem.getDurationInMs() > 0) { // if track duration is known and is greater than zero
					// Runs every second, so the listener is called repeatedly while under 3 s
					// remain or while the position is 0.
					if ((playedMediaItem.getDurationInMs() - currentPosition.get()) < 3000 || currentPosition.get() == 0) {
						logger.debug("TrackEndRecoveryTimer: near end!");
						if (trackEndListener != null && !trackEndEventSent) {
							trackEndListener.onTrackEndIsClose();
						}
					}
				}
			}
		}
	};

	interface TrackEndListener {
		void onTrackEndIsClose();
	}
}
