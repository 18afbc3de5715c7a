package com.galravex.flow.client.extdep.log;

import java.util.logging.Level;

/**
 * Both methods are native; which levels are actually written is decided on the platform side.
 */
public class Logger {
    /**
     * Log a message with the severity (java.util.logging.Level) level
     * through the platform
     * @param level        severity of the message
     * @param message      text to log
     */
    public static native void log(Level level, String message);

    /**
     * Set the minimal severity level for the platform to trigger logging
     * @param minimumLevel        severity
     */
	public static native void setMinimumLevel(Level minimumLevel);
}
