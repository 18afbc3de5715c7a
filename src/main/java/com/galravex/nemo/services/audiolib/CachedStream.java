/*
 * Java handle to a native cached stream; the native code keeps its own state behind the pointer
 * field. Open comes before seek, read and the position queries, and release frees the native side.
 */
package com.galravex.nemo.services.audiolib;

public class CachedStream {

	/**
	 * Address of the native object, read and written only by the native methods.
	 */
	private long nativePointer;

	public native boolean open(String url, boolean isPlaylist);

	public native boolean seek(long offsetMs);

	public native void release();

	public native byte[] read(int numBytes);

	public native boolean isEos();

	public native long getDuration();

	public native long getPosition();

}
