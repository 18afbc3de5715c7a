package com.galravex.nemo.application.config;

/**
 * Configuration of download options.
 */
public class OfflineCacheConfig {

    boolean debugOptionsOn = false;

    /**
     * Only mockOfflineStreamingConfiguration sets this, and only to true; nothing in this class
     * clears it.
     */
    private boolean shouldUseOfflineStreamingPermissionFromConfig = false;

    private boolean offlineStreamingPermission;

    private OfflineCacheConfig() {
    }

    /**
     * Whether additional options useful for developers are on. Default value - false.
     */
    public boolean areDebugOptionsOn() {
        return debugOptionsOn;
    }

    public boolean shouldUseOfflineStreamingPermissionFromConfig() {
        return shouldUseOfflineStreamingPermissionFromConfig;
    }

    /**
     * Stays false unless mockOfflineStreamingConfiguration was called.
     */
    public boolean getOfflineStreamingPermission() {
        return offlineStreamingPermission;
    }

    public static class Builder {

        OfflineCacheConfig c = new OfflineCacheConfig();

        /**
         * Set on/off additional options useful for developers. Default value - false.
         */
        public Builder withDebugOptionsOn(boolean debugOptionsOn) {
            c.debugOptionsOn = debugOptionsOn;
            return this;
        }

        /**
         * Sets the permission for offline streaming and marks it to be taken from this config
         * ({shouldUseOfflineStreamingPermissionFromConfig} becomes {true}).
         *
         * Default value - {false}.
         */
        public Builder mockOfflineStreamingConfiguration(boolean offlineStreamingPermission) {
            c.offlineStreamingPermission = offlineStreamingPermission;
            c.shouldUseOfflineStreamingPermissionFromConfig = true;
            return this;
        }

        /**
         * Returns the same instance each time, so later builder calls also change configs already
         * built.
         */
        public OfflineCacheConfig build() {
            return c;
        }

    }

}
