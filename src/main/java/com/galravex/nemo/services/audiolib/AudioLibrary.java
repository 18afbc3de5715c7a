package com.galravex.nemo.services.audiolib;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridge to the native audioLibrary used for streaming playback and caching.
 */
public class AudioLibrary {
	
	private static final int CACHING_INFO_BUFFERLEVEL_EVENT		= 20;
	private static final int CACHING_INFO_TRACKTIME_EVENT		= 19;
	
	private static final int CACHING_STATE_DONE_EVENT 			= 18;
	private static final int CACHING_STATE_FAILED_STORAGE_EVENT = 17;
	private static final int CACHING_STATE_FAILED_EVENT			= 16;
	private static final int CACHING_STATE_STOPPED_EVENT		= 15;
	private static final int CACHING_STATE_STARTED_EVENT		= 14;
	
	StreamEventListener streamEventListener;
	
	CacheEventListener cacheEventListener;

	private boolean initialized = false;

	/**
	 * Loads JNI library
	 */
	public synchronized void initialize() {
		
		if (!initialized) {
			
			logger.debug("Loading native library: audioLibrary");
			try {
				System.loadLibrary("audioLibrary");
			} catch (NoSuchMethodError e) {
				
			}
			
			nativeInit();
			
			initialized = true;
			
		}
		
	}
	
	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	private static final Logger logger = LoggerFactory.getLogger(AudioLibrary.class); 
	
	private static AudioLibrary instance = new AudioLibrary();
		
	private AudioLibrary() {
	}
	
	/**
	 * Get the AudioLibrary instance
	 * @return the shared AudioLibrary instance
	 */
	public static AudioLibrary getInstance() {
		logger.debug("getInstance() called");
		return instance;
	}
	
	public void setStreamListener(StreamEventListener eventListener){
		synchronized(this){
			this.streamEventListener = eventListener;
		}
	}
	
	public void setCacheListener(CacheEventListener eventListener){
		synchronized(this){
			this.cacheEventListener = eventListener;
		}
	}
	
	
	public static native boolean nativeInit();
	public native void playbackOpen(String url, boolean isPureMusic);
	public native void playbackPlayPause();
	public native void playbackStop();
	public native void playbackSeek(int positionMs);
	
	
	
	/**
	 * Start caching for the URL
	 * @param url The URL to cache
	 * @param isPureAudio Is the content pure audio
	 */
	public native void cacheStart(String url, boolean isPureAudio);
	
	
	/**
	 * Stop caching URL
	 */
	public native void cacheStop();
	
	public void handleStreamEvent(int event, int state) {
		
		StreamState streamState = StreamState.getForCode(state);
		StreamEvent streamEvent = StreamEvent.getForCode(event);
		logger.debug("stream event: Got event: {} = {}   StreamState: {} = {}", 
			    event, streamEvent, state, streamState);
		
		if (streamEventListener == null) {
			logger.debug("event ignored due to no streamEventListener");
			return;
		}
		synchronized (this) {
			switch (streamEvent) {
			case TUNING_STATE_TUNING_EVENT:
				streamEventListener.onTuning();
				break;
			case TUNING_STATE_TUNED_EVENT:
				streamEventListener.onTuned(streamState);
				break;
			case TUNING_STATE_BUFFERING_EVENT:
				streamEventListener.onBuffering();
				break;
			case TUNING_STATE_FAILED_EVENT:
				streamEventListener.onFailed();
				break;
			case TUNING_STATE_EOS_EVENT:
				streamEventListener.onEndOfStream();
				break;
			case SYSTEM_STREAM_INFO_BUFFERLEVEL_EVENT:
				streamEventListener.onInfoBufferLevel(state);
				break;
			default:
				// Unknown event
				break;
			}
		}
	}
	
	/**
	 * Callback from the JNI native code with track time info
	 */
	public void handleStreamEvent(int event, int offset_msec, int duration_msec, int offset_bytes, int duration_bytes) {
		
		StreamEvent streamEvent = StreamEvent.getForCode(event);
		switch (streamEvent) {
		case SYSTEM_STREAM_INFO_TRACKTIME_EVENT:
			logger.trace(
					"system info track time event. Got event: {}, {}/{}B   {}/{}ms", 
					event, offset_bytes, 
					duration_bytes, offset_msec, duration_msec);
			boolean isOffsetMsApproximated = false;
			boolean isDurationMsApproximated = false;
			
			if (offset_msec < 0) {
				if (duration_msec > 0 && duration_bytes > 0 && offset_bytes > 0) {
					// approximate the positionMs based on duration known in ms and duration known in bytes and offset in bytes 
					float byterate = duration_bytes / (float)duration_msec;
					offset_msec = Math.round(offset_bytes / byterate);
					isOffsetMsApproximated = true;
				}
			} else if (duration_msec <= 0 && offset_msec > 0 && duration_bytes > 0 && offset_bytes > 0) {
				// approximate the duration based on offset in ms and offset in bytes and duration in bytes 
				float byterate = offset_bytes / (float)offset_msec;
				duration_msec = Math.round(duration_bytes / byterate);
				isDurationMsApproximated = true;
			}
			
			if (duration_msec < 0 || offset_msec < 0) {
				// don't report until we can present both values
				break;
			}
			
			StreamEventListener streamEventListenerToNotify = streamEventListener;
			if (streamEventListenerToNotify != null) {
				streamEventListenerToNotify.onInfoTrackTime(offset_msec, isOffsetMsApproximated, duration_msec, isDurationMsApproximated);
			}
			break;
		default:
			// Unknown event
		}
	}
	
	/**
	 * Callback from the JNI native code
	 * @param event
	 * @param info
	 */
	public void handleStreamEvent(int event, String info) {
		
		logger.debug("stream info event. Got event: {}   info: {}", event, info);
	}
	
	/**
	 * Callback from the JNI native code
	 * @param event
	 * @param artist
	 * @param album
	 * @param title
	 */
	public void handleStreamEvent(int event, String artist, String album, String title) {

		logger.debug("stream info track event. Got event:{}  artist:{}  album:{}  track {}", event, artist,
				album, title);
	}
	
	
	/**
	 * Call-back from the JNI native code
	 * @param event The event code.
	 * @param state The appropriate state code.
	 */
	public void handleCacheEvent(int event, int state) {
		logger.debug("stream event: Got event {} state {} ", event, state);
		
		switch (event) {
		case CACHING_STATE_STARTED_EVENT:
				logger.debug("cache event: Started");
				synchronized(this){
					if(cacheEventListener != null){
						cacheEventListener.onStarted();
					}
				}
			break;
		case CACHING_STATE_STOPPED_EVENT:
				logger.debug("cache event: Stopped");
				synchronized(this){
					if(cacheEventListener != null){
						cacheEventListener.onStopped();
					}
				}
			break;
		
		case CACHING_STATE_FAILED_EVENT:
				logger.debug("cache event: Failed");
				synchronized(this){
					if(cacheEventListener != null){
						cacheEventListener.onFailed();
					}
				}
			break;
			
		case CACHING_STATE_DONE_EVENT:
				logger.debug("cache event: Done");
				synchronized(this){
					if(cacheEventListener != null){
						cacheEventListener.onDone();
					}
				}
			break;
		case CACHING_STATE_FAILED_STORAGE_EVENT:
				logger.debug("cache event: Storage full");
				synchronized(this){
					if(cacheEventListener != null){
						cacheEventListener.onFailedStorage();
					}
				}
			break;
		default:
			break;
		}
	
	}
	
	/**
	 * Callback from the JNI native code with caching progress info
	 */
	public void handleCacheEvent(int event, int offset_msec, int duration_msec, int offset_bytes, int duration_bytes) {
		switch(event){
		case CACHING_INFO_TRACKTIME_EVENT:
				//In bytes
				logger.debug(
						String.format(
								"cache info track time event: Got event %s, %d/%dB %d/%dms", 
								event, offset_bytes, 
								duration_bytes, offset_msec, duration_msec));
				int percent = 0;
				if (duration_bytes > 0 && offset_bytes > 0) { //avoid divide by 0
					percent = (int) ((long) offset_bytes * 100 / duration_bytes);
				}
				synchronized(this){
					if(cacheEventListener != null){
						cacheEventListener.onInfoCompletion(percent);
					}
				}
			break;
		default:
			break;
		}
	}
}
