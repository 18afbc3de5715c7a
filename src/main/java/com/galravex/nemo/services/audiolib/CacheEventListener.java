/*
 * Callback set for cache progress: percentage updates, start, stop, completion, and separate
 * failure paths for general and storage errors.
 */
package com.galravex.nemo.services.audiolib;

public interface CacheEventListener {

	public void onInfoCompletion(int percentage);

	public void onStarted();

	public void onStopped();

	public void onDone();

	public void onFailed();

	public void onFailedStorage();

}
