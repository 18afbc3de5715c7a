package com.galravex.nemo.application.config;

import java.util.logging.Level;

/**
 * Debug switches for the Flow core. Everything starts off, and only SEVERE messages are logged,
 * until the builder says otherwise.
 */
public class FlowCoreConfig {

    boolean modifiedClientIpDebugOptionOn = false;
    boolean flowServerSelectionDebugOptionOn = false;
    Level flowCoreLoggingLevel = Level.SEVERE;

    private FlowCoreConfig() {
    }

    /**
     * Holds boolean value indicating whether there should be visible option
     * of modifying User IP address in UI and whether this option should be
     * applied.
     */
    public boolean isModifiedClientIpDebugOptionOn() {
        return this.modifiedClientIpDebugOptionOn;
    }

    /**
     * Holds boolean value indicating whether there should be visible option
     * of switching flow servers in UI and whether different flow server should
     * be used.
     */
    public boolean isFlowServerSelectionDebugOptionOn() {
        return this.flowServerSelectionDebugOptionOn;
    }

    public Level getFlowCoreLoggingLevel() {
        return this.flowCoreLoggingLevel;
    }

    // Builder

    public static class Builder {
        FlowCoreConfig c = new FlowCoreConfig();

        public Builder withModifiedClientIpDebugOptionOn(boolean clientIpDebugOptionOn) {
            this.c.modifiedClientIpDebugOptionOn = clientIpDebugOptionOn;
            return this;
        }

        public Builder withFlowServerSelectionDebugOptionOn(boolean serverSelectionDebugOptionOn) {
            this.c.flowServerSelectionDebugOptionOn = serverSelectionDebugOptionOn;
            return this;
        }

        /**
         * Accepts any Level, including null, and stores it as given.
         */
        public Builder withFlowCoreLoggingLevel(Level flowCoreLoggingLevel) {
            this.c.flowCoreLoggingLevel = flowCoreLoggingLevel;
            return this;
        }

        /**
         * Returns the builder's own instance, so the builder must not be reused for a different
         * config.
         */
        public FlowCoreConfig build() {
            return this.c;
        }
    }

}
