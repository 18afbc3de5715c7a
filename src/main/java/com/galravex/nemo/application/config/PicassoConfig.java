/*
 * Holds one debugging switch, fixed at construction and never changed afterwards.
 */
package com.galravex.nemo.application.config;

public class PicassoConfig {

    private final boolean isDebuggingOn;

    public PicassoConfig(boolean isDebuggingOn) {
        this.isDebuggingOn = isDebuggingOn;
    }

    public boolean isDebuggingOn() {
        return isDebuggingOn;
    }

}
