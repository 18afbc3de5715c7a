/*
 * Asks the native AudioLibrary singleton to cache a track and turns its cache callbacks into
 * results for registered listeners. The constructor registers this object as the library's cache
 * listener. cacheTrackUrl blocks the calling thread until onStarted fires or 20 seconds pass. The
 * end events (done, failed, storage failure and stopped) reach listeners as CacheResult values
 * through onEnded, and percentage progress reaches them through onProgressChanged.
 */
package com.galravex.nemo.services.audiolib;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.nowplaying.MediaPlayerException;
import com.melsavia.android.util.concurrency.WaitForEventUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class AudioLibraryCacheService implements CacheEventListener {
	
	/**
	 * Guarded by synchronizing on the set itself. Adding a listener that is already present
	 * registers it only once.
	 */
	final Set<CacheServiceEventListener> eventListeners = new HashSet<CacheServiceEventListener>();

	public enum CacheResult {
		DONE, 
		FAILED,
		FAILEDWITHSTORAGE,
		STOPPED
	}

	public interface CacheServiceEventListener {
		void onEnded(CacheResult result);
		void onProgressChanged(int percentCompleted);
	}

	AudioLibrary audioLibrary;
	boolean isPureMusic = false;
	private static final Logger logger = LoggerFactory.getLogger(AudioLibraryCacheService.class);
	/**
	 * Set by cacheTrackUrl while it waits. onStarted notifies it only when it is non-null.
	 */
	private WaitForEventUtil waitForStarted;
	
	public AudioLibraryCacheService() {
		audioLibrary = AudioLibrary.getInstance();
		audioLibrary.setCacheListener(this);
	}
	
	/**
	 * Cache track specified by URL
	 * 
	 * @param trackUrl
	 * @return true if the AudioLibrary reported the caching start within the timeout, false otherwise.
	 * @throws MediaPlayerException
	 */
	public boolean cacheTrackUrl(String trackUrl) throws MediaPlayerException {
		// Every call sets the pure-audio flag to true before passing it to cacheStart.
		isPureMusic = true;
		logger.debug("call cacheStart url: {}", trackUrl);

		// Created before cacheStart, so an onStarted callback fired during or right after the
		// native call has a waiter to notify.
		waitForStarted = new WaitForEventUtil();
		audioLibrary.cacheStart(trackUrl, isPureMusic);
		// Waits up to 20000 ms, that is 20 seconds.
		try {
			//Wait when onStarted event occurrs
			waitForStarted.waitForEvent(20000L);
		} catch (TimeoutException e) {
			logger.warn("Wait for cacheStart start timed out, AudioLibrary is not responding");
			// No cacheStop is issued here, so the native caching request is left as it is.
			return false;
		}
		waitForStarted = null;
		logger.debug("after cacheStart");
		return true;
	}
	
	@Override
	public void onStarted() {
		logger.debug("onStarted:");
		if(waitForStarted != null){
			waitForStarted.notifyEvent();
		}
	}

	@Override
	public void onStopped() {
		logger.debug("onStopped:");
		notifyListenersAboutOnEndedEvent(CacheResult.STOPPED);
	}

	@Override
	public void onFailed() {
		logger.debug("onFailed:");
		notifyListenersAboutOnEndedEvent(CacheResult.FAILED);
		
	}
	
	@Override
	public void onFailedStorage() {
		logger.debug("onFailed:");
		notifyListenersAboutOnEndedEvent(CacheResult.FAILEDWITHSTORAGE);
		
	}

	@Override
	public void onDone() {
		logger.debug("onDone:");
		notifyListenersAboutOnEndedEvent(CacheResult.DONE);
	}

	@Override
	public void onInfoCompletion(int percent) {
		logger.debug("onInfoCompletion: percent: {}", percent);
		// Iterates over a copy, so a listener can add or remove listeners during its callback
		// while the lock is not held.
		for (CacheServiceEventListener listener: snapshotListeners()) {
			listener.onProgressChanged(percent); 
		}
	}
	
	/**
	 * Add listener to progress events
	 * @param eventListener
	 */
	public void addEventListener(CacheServiceEventListener eventListener) {
		
		synchronized (eventListeners) {
			eventListeners.add(eventListener);
		}
	}
	
	/**
	 * Remove listener from progress events
	 * @param eventListener
	 */
	public void removeEventListener(CacheServiceEventListener eventListener) {
		
		synchronized (eventListeners) {
			eventListeners.remove(eventListener);
		}
	}
	
	
	/**
	 * Copies the set under the lock so the callers can iterate without holding it.
	 */
	private Set<CacheServiceEventListener> snapshotListeners() {
		synchronized (eventListeners) {
			return new HashSet<CacheServiceEventListener>(eventListeners);
		}
	}
	
	private void notifyListenersAboutOnEndedEvent(CacheResult result) {
		
		for (CacheServiceEventListener listener: snapshotListeners()) {
			listener.onEnded(result);
		}
	}
	
	/**
	 * Stop audio file download
	 */
	public void stopDownload() {

		logger.debug("call cacheStop");
		
		// The outcome reaches listeners later through onEnded, if the library reports a cache
		// event.
		audioLibrary.cacheStop();
		
		logger.debug("after cacheStop");
	}
	
}
