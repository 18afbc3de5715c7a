/*
 * Drives the audio library's native playback from the base player state machine: each process hook
 * sends a playback command to the AudioLibrary singleton, and the stream callbacks that the
 * library delivers to this object report back through WaitUtilWrapper instances that the starting
 * sequence blocks on. Starting a track opens the URI and waits for a tuned or failed callback. For
 * streams that are not infinite, it then waits for a track-time callback that fills durationMs.
 * The callbacks write currentTimeMs and durationMs, the getters read them, and stopInternal resets
 * them to 0 and -1.
 */
package com.galravex.nemo.services.audiolib;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.nowplaying.BaseMediaPlayerService;
import com.galravex.nemo.services.nowplaying.MediaPlayerException;
import com.galravex.nemo.services.nowplaying.MediaPlayerServiceHelper;
import com.galravex.nemo.services.nowplaying.mediaitem.LRMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.services.statemachine.StopException;
import com.galravex.nemo.services.statemachine.TransitionStopChecker;
import com.galravex.nemo.services.util.ThreadUtil;
import com.melsavia.android.util.concurrency.WaitForEventWithValueUtil;
import com.melsavia.android.util.concurrency.WaitUtilWrapper;

import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class AudioLibraryMediaPlayerService extends BaseMediaPlayerService implements StreamEventListener {
	
    private static final Logger logger = LoggerFactory.getLogger(AudioLibraryMediaPlayerService.class);

	
	/**
	 * Sixty seconds, applied only to the tuned wait for LRMediaItem items; other items use the
	 * no-argument wait.
	 */
	private static final int RADIO_CONNECTING_TIMEOUT = 60*1000;
	
	/**
	 * Each wrapper follows the same cycle: createNew before blocking, notify from a stream
	 * callback, reset in a finally block once the wait is over.
	 */
	WaitUtilWrapper waitForTunedWhileStartingPlaying = new WaitUtilWrapper();
	WaitUtilWrapper waitForFailedWhileGoingToCompleted = new WaitUtilWrapper();
	WaitUtilWrapper waitForDurationWhileStartingPlaying = new WaitUtilWrapper();
	
	long currentTimeMs;
	
	/**
	 * Negative means unknown; the duration wait in internalStartingProcess runs only while this is
	 * below zero.
	 */
	long durationMs;
	
	/**
	 * Kept together with isPureMusic so processStartingPlayingAgain can reopen the same stream
	 * without resolving the URI again.
	 */
	String uriToPlay = null;
	
	boolean isPureMusic = false;
	
	AudioLibrary audioLibrary = AudioLibrary.getInstance();

	public AudioLibraryMediaPlayerService() {
		super("AL-StateMachine");
		// Registers this object as the library's stream listener, so onTuned, onFailed,
		// onInfoTrackTime and the other callbacks arrive here.
		audioLibrary.setStreamListener(this);
	}
	
	//state machine
	@Override
	protected String processInitializing(TransitionStopChecker transitionStopChecker){
		return "default";
	}
	
	@Override
	protected void processFinishing() {		
	}
	
	@Override
	protected void processStartingPlaying(MediaItem mediaItem, TransitionStopChecker transitionStopChecker) throws StopException, MediaPlayerException {
		// Stops any current playback before a new open; each checkIsStopRequested after a blocking
		// step aborts the transition with StopException.
		audioLibrary.playbackStop();
		transitionStopChecker.checkIsStopRequested();
		
		// Only the two PMTrack item types count as pure music; the flag is passed to playbackOpen.
		isPureMusic = (mediaItem instanceof PMTrackMediaItem || mediaItem instanceof PMTrackCacheEntityMediaItem);
		uriToPlay = MediaPlayerServiceHelper.getUriToPlay(mediaItem, true, transitionStopChecker);
		transitionStopChecker.checkIsStopRequested();
		
		internalStartingProcess(uriToPlay, isPureMusic, transitionStopChecker);
		
	}
	
	private void internalStartingProcess(String uriToPlay, boolean isPureMusic, TransitionStopChecker transitionStopChecker) throws MediaPlayerException, StopException{
		// A null URI fails with "no_url" before any state is reset or any stream is opened.
		if (uriToPlay==null)
			throw new MediaPlayerException("no_url");
		
		// Reset before opening so a duration left over from the previous track cannot skip the
		// duration wait below.
		currentTimeMs = 0;
		durationMs = -1;
		
		// The waiter is created and linked to stop requests before playbackOpen, so a tuned
		// callback that arrives during the open is not missed and a stop request can end the wait.
		WaitForEventWithValueUtil<Boolean> waitForTunedEventUtil = waitForTunedWhileStartingPlaying.createNew();
		transitionStopChecker.notifyStopRequestTo(waitForTunedEventUtil);
		
		logger.debug("call playbackOpen. UriToPlay: {}", uriToPlay);
		audioLibrary.playbackOpen(uriToPlay, isPureMusic);
		logger.debug("     playbackOpen ended");
				
		try{
			logger.debug("Wait for tuned event. ({})", waitForTunedEventUtil);
			if(getPlayedMediaItem() instanceof LRMediaItem){
				waitForTunedEventUtil.waitForEvent(RADIO_CONNECTING_TIMEOUT);
			}else{
				waitForTunedEventUtil.waitForEvent();
			}
			transitionStopChecker.checkIsStopRequested();
			
			//Boolean is false if onFailed is occured
			if(waitForTunedEventUtil.getValue()!=null && waitForTunedEventUtil.getValue()==true){
				logger.debug("Tuned event occurred while waiting");
			}
			else{
				logger.debug("Fail event occurred while waiting");
				throw new MediaPlayerException("unknown");
			}
		}catch (TimeoutException e) {
			throw new MediaPlayerException("unknown");
		}finally{
			// Runs whether the wait succeeded, failed or timed out, so the next start begins with
			// a fresh waiter.
			waitForTunedWhileStartingPlaying.reset();
		}
		
		//Waiting for getting duration, in case of infinite stream duration will be -1
		if(!getPlayedMediaItem().isInfiniteStream()){
			WaitForEventWithValueUtil<Boolean> waitForDurationEventUtil = waitForDurationWhileStartingPlaying.createNew();
			try{
				// onInfoTrackTime may already have set durationMs while the tuned wait ran; in
				// that case no second wait happens.
				if(durationMs<0){
					transitionStopChecker.notifyStopRequestTo(waitForDurationEventUtil);
					logger.debug("Wait for duration ({})", waitForDurationEventUtil);
					waitForDurationEventUtil.waitForEvent();
					transitionStopChecker.checkIsStopRequested();
					// Only an explicit false from onFailed fails here; any other value lets the
					// start finish.
					if(Boolean.FALSE.equals(waitForDurationEventUtil.getValue())){
						throw new MediaPlayerException("unknown");
					}
					logger.debug("Waiting for duration finished. duration={}", durationMs);
				}
			}finally{
				waitForDurationWhileStartingPlaying.reset();
			}
		}
	}
		
	@Override
	protected void processSeekingOnPlaying(int posToSeekInMs, TransitionStopChecker transitionStopChecker) throws StopException, MediaPlayerException {
		// Seeks are ignored for infinite streams because they have no fixed position.
		if(!getPlayedMediaItem().isInfiniteStream()){
			audioLibrary.playbackSeek(posToSeekInMs);
			logger.debug("playbackSeek called");
		}
	}
	
	@Override
	protected void processSeekingOnPause(int posToSeekInMs, TransitionStopChecker transitionStopChecker) throws StopException, MediaPlayerException {
		if(!getPlayedMediaItem().isInfiniteStream()){
			audioLibrary.playbackSeek(posToSeekInMs);
			logger.debug("playbackSeek called. Not waiting");
		}
	}

	@Override
	protected void processPausing(TransitionStopChecker transitionStopChecker) throws MediaPlayerException {
		// Finite items pause and resume with the same playbackPlayPause call; infinite streams are
		// stopped instead.
		if(!getPlayedMediaItem().isInfiniteStream()){
			audioLibrary.playbackPlayPause();
		}else{
			logger.debug("It is infinite stream. Pausing realized by stopping.");
			audioLibrary.playbackStop();
		}
	}
	
	@Override
	protected void processResumingPlaying(TransitionStopChecker transitionStopChecker) throws StopException, MediaPlayerException {
		if(!getPlayedMediaItem().isInfiniteStream()){
			//There is no waiting for playing
			audioLibrary.playbackPlayPause();
		}else{
			logger.debug("It is infinite stream. Resuming playing after pause realized by starting playing.");
			// Reopens an infinite stream by running the whole start again, which resolves the URI
			// anew.
			processStartingPlaying(getPlayedMediaItem(), transitionStopChecker);
		}
	}
	
	
	@Override
	protected void processStartingPlayingAgain(TransitionStopChecker transitionStopChecker) throws StopException, MediaPlayerException {
		logger.debug("processStartingPlayingAgain() call startPlaying");
		// Reuses the URI and flag stored by the last processStartingPlaying.
		internalStartingProcess(uriToPlay, isPureMusic, transitionStopChecker);
		logger.debug("processStartingPlayingAgain() end");
	}
	

	@Override
	protected void processStopping() {
		stopInternal();
	}


	@Override
	protected void processError() {
		stopInternal();
	}
	
	private void stopInternal(){
		logger.debug("call playbackStop");
		// Shared by stopping and error handling, so both leave the time at 0 and the duration
		// unknown.
		audioLibrary.playbackStop();
		
		currentTimeMs = 0;
		durationMs = -1;
	}
	
	
	@Override
	protected void processTransitionToPlaybackCompleted(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
		logger.debug("processTransitionToPlaybackCompleted()");
		
		ThreadUtil.sleep(100);
	}

	
	@Override
	public int getCurrentTimeMs() {
		return (int) currentTimeMs;
	}


	@Override
	public int getDurationMs() {
		return (int) durationMs;
	}


	@Override
	public void onTuning() {
		logger.debug("OnTuning:");			
	}

	@Override
	public void onTuned(StreamState streamState) {
		logger.debug("onTuned: streamState: {}", streamState);			

		// Other stream states are only logged and do not release the tuned wait.
		if(streamState==StreamState.STREAM_PLAYING){
			waitForTunedWhileStartingPlaying.notify(true);
		}		
	}

	@Override
	public void onBuffering() {
		logger.debug("onBuffering:");
	}

	@Override
	public void onFailed() {
		logger.debug("onFailed:");
		
		// Releases both start waits with false, so a failure at either stage ends the start with
		// an exception.
		waitForTunedWhileStartingPlaying.notify(false);
		waitForDurationWhileStartingPlaying.notify(false);
		
	}

	@Override
	public void onEndOfStream() {
		logger.debug("onEndOfStream:");
		waitForFailedWhileGoingToCompleted.createNew();
		// Completion is handed to the base state machine.
		super.onPlaybackCompleted();
	}


	@Override
	public void onInfoBufferLevel(int percent) {
		logger.debug("onInfoBufferLevel: percent:{}", percent);
	}


	@Override
	public void onInfoTrackTime(long offsetMs, boolean isApproximated, long durationMs, boolean isDurationApproximated) {
		logger.debug("onInfoTrackTime: offsetMs:{}  durationMs:{}", offsetMs, durationMs);
		
		this.currentTimeMs = offsetMs;
		// An exact duration is taken as reported. For an approximate one, the item's own duration
		// wins when it is zero or more: a reported 180500 with an item duration of 180000 gives
		// 180000, and an item duration of -1 keeps 180500.
		if (!isDurationApproximated) {
			this.durationMs = durationMs;
		} else {
			MediaItem mediaItem = getPlayedMediaItem();
			this.durationMs = ((mediaItem != null) && (mediaItem.getDurationInMs() >= 0)) ? mediaItem.getDurationInMs() : durationMs;
		}
		// Every track-time callback releases the duration wait with true, even if one arrived
		// before the wait began.
		waitForDurationWhileStartingPlaying.notify(true);
	}
}
