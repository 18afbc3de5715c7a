package com.galravex.flow.client.core;

/**
 * The initialiser class that has static methods for initialising and stopping
 * client framework.
 */
public class Core {
    /**
     * Native methods; without the native library loaded, calls throw UnsatisfiedLinkError.
     */
    public static native boolean init();
    public static native boolean initLibOnly();
    public static native void stop();
    public static native Client getDefaultClient();
}
