/*
 * Declares three static native methods, implemented outside Java through JNI.
 */
package com.galravex.flow.client.extdep.cache;

public class FlowCache {
	static public native void clear();

	static public native int getCurrentMemoryUsage();

	static public native void setMaxMemoryUsage(int maxMemoryUsage);
}
