package com.galravex.nemo.application.config;

/**
 * Configuration of debug related User Interface section.
 *
 */
public class DebugUISectionConfig {

    /**
     * Fixed at construction; the default configuration turns it on only for Debug and Testing.
     */
    private final boolean isVisible;

    public DebugUISectionConfig(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isVisible() {
        return isVisible;
    }

}
