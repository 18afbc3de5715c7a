/*
 * Forwards every MediaPlayerEventListener callback unchanged to the listener given at
 * construction, so a subclass can override only the events it wants to change or observe and
 * inherit plain forwarding for all the rest. The target is final and set once, and
 * getTargetListener exposes it. Nothing is filtered, reordered or caught: each callback runs on
 * the caller's thread, and any exception thrown by the target propagates back to the caller.
 */
package com.galravex.nemo.services.nowplaying;

import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

public class BaseDelegateEventListener
				implements MediaPlayerService.MediaPlayerEventListener {

	/**
	 * Never reassigned; a null passed to the constructor is stored as it is and fails with
	 * NullPointerException only at the first forwarded call.
	 */
	private final MediaPlayerService.MediaPlayerEventListener targetListener;

	public BaseDelegateEventListener(MediaPlayerService.MediaPlayerEventListener targetListener) {
		this.targetListener = targetListener;
	}

	public MediaPlayerService.MediaPlayerEventListener getTargetListener() {
		return targetListener;
	}

	@Override
	public void onInitializationStarted() {
		targetListener.onInitializationStarted();
	}

	@Override
	public void onInitializationError() {
		targetListener.onInitializationError();
	}

	@Override
	public void onInitialized() {
		targetListener.onInitialized();
	}

	@Override
	public void onInitializedPlaying() {
		targetListener.onInitializedPlaying();
	}

	@Override
	public void onInitializedPaused() {
		targetListener.onInitializedPaused();
	}

	@Override
	public void onFinishingStarted() {
		targetListener.onFinishingStarted();
	}

	@Override
	public void onFinished() {
		targetListener.onFinished();
	}

	/**
	 * The previous state and the media item are passed to the target exactly as received.
	 */
	@Override
	public void onStartingPlaying(MediaPlayerService.PlayerState fromPlayerState, MediaItem mediaItem) {
		targetListener.onStartingPlaying(fromPlayerState, mediaItem);
	}

	@Override
	public void onPlayingStarted() {
		targetListener.onPlayingStarted();
	}

	@Override
	public void onSeekingOnPlayingStarted() {
		targetListener.onSeekingOnPlayingStarted();
	}

	@Override
	public void onSoughtOnPlaying() {
		targetListener.onSoughtOnPlaying();
	}

	@Override
	public void onPausingStarted() {
		targetListener.onPausingStarted();
	}

	@Override
	public void onPaused() {
		targetListener.onPaused();
	}

	@Override
	public void onSeekingOnPauseStarted() {
		targetListener.onSeekingOnPauseStarted();
	}

	@Override
	public void onSoughtOnPause() {
		targetListener.onSoughtOnPause();
	}

	@Override
	public void onResumingStarted() {
		targetListener.onResumingStarted();
	}

	@Override
	public void onResumed() {
		targetListener.onResumed();
	}

	@Override
	public void onPlaybackCompleted() {
		targetListener.onPlaybackCompleted();
	}

	/**
	 * Stopping carries the state it started from, which is handed on unchanged.
	 */
	@Override
	public void onStoppingStarted(MediaPlayerService.PlayerState fromPlayerState) {
		targetListener.onStoppingStarted(fromPlayerState);
	}

	@Override
	public void onStopped() {
		targetListener.onStopped();
	}

	/**
	 * Error events carry the state in which playback failed and the exception; both reach the
	 * target untouched.
	 */
	@Override
	public void onError(MediaPlayerService.PlayerState fromPlayerState, MediaPlayerException mediaPlayerException) {
		targetListener.onError(fromPlayerState, mediaPlayerException);
	}

	@Override
	public void onCleanedAfterError() {
		targetListener.onCleanedAfterError();
	}

	@Override
	public void onStartingPlayingAgain() {
		targetListener.onStartingPlayingAgain();
	}


}
