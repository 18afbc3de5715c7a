package com.galravex.nemo.application.config;

/**
 * Configuration of Caskeid.
 */
public class CaskeidConfig {
    /**
     * Off unless set through the builder.
     */
    boolean storingCaskeidDevicesErrorsOn = false;

    private CaskeidConfig() {
    }

    public boolean isStoringCaskeidDevicesErrorsOn() {
        return storingCaskeidDevicesErrorsOn;
    }

    public static class Builder {
        CaskeidConfig c = new CaskeidConfig();

        /**
         * Sets whether storing Caskeid devices errors is on and configuration
         * of this feature is visible.
         */
        public Builder withStoringCaskeidDevicesErrorsOn(boolean storingCaskeidDevicesErrorsOn) {
            c.storingCaskeidDevicesErrorsOn = storingCaskeidDevicesErrorsOn;
            return this;
        }

        /**
         * Returns the builder's own instance, so later with* calls on this builder change the
         * config already handed out.
         */
        public CaskeidConfig build() {
            return c;
        }
    }
}
