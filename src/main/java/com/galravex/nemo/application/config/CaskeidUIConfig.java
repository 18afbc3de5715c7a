package com.galravex.nemo.application.config;

/**
 * Configuration of user interface features regarding Caskeid.
 */
public class CaskeidUIConfig {

    /**
     * Both flags default to off. Notifications and the view are set independently, though the
     * default configuration sets them together.
     */
    boolean caskeidDevicesErrorsUINotificationsOn = false;
    boolean caskeidDevicesErrorsUIViewOn = false;

    private CaskeidUIConfig() {
    }

    public boolean isCaskeidDevicesErrorsUINotificationsOn() {
        return caskeidDevicesErrorsUINotificationsOn;
    }

    public boolean isCaskeidDevicesErrorsUIViewOn() {
        return caskeidDevicesErrorsUIViewOn;
    }

    public static class Builder {
        CaskeidUIConfig c = new CaskeidUIConfig();

        /**
         * Sets whether there should be notifications regarding Caskeid devices errors presented to user.
         */
        public Builder withCaskeidDevicesErrorsUINotificationsOn(boolean caskeidDevicesErrorsUINotificationsOn) {
            c.caskeidDevicesErrorsUINotificationsOn = caskeidDevicesErrorsUINotificationsOn;
            return this;
        }

        /**
         * Sets whether there should be view with Caskeid devices error presented to user.
         */
        public Builder withCaskeidDevicesErrorsUIViewOn(boolean caskeidDevicesErrorsUIViewOn) {
            c.caskeidDevicesErrorsUIViewOn = caskeidDevicesErrorsUIViewOn;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so reusing the builder after
         * build() changes the earlier result.
         */
        public CaskeidUIConfig build() {
            return c;
        }
    }
}
