/*
 * Holds one flag, whether the core version is shown. The nested Builder writes straight into a
 * single instance, and build() hands out that same instance.
 */
package com.galravex.nemo.application.config;

/**
 * Configuration of top level functionality of the app: {@link AboutScreen}.
 *
 */
public class AboutScreenConfig {

    /**
     * False unless the builder sets it.
     */
    boolean coreVersionVisible = false;

    private AboutScreenConfig() {
    }

    public boolean isCoreVersionVisible() {
        return coreVersionVisible;
    }

    public static class Builder {
        AboutScreenConfig c = new AboutScreenConfig();

        public Builder withCoreVersionVisible(boolean coreVersionVisible) {
            c.coreVersionVisible = coreVersionVisible;
            return this;
        }

        public AboutScreenConfig build() {
            return c;
        }
    }
}
