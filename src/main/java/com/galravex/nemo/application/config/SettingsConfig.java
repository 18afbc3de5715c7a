/*
 * Holds four visibility and enablement switches for settings, all defaulting to true and changed
 * only through the nested Builder.
 */
package com.galravex.nemo.application.config;

public class SettingsConfig {

    private boolean pureProductsButtonVisible = true;

    private boolean subscriptionVisible = true;

    private boolean musicQualitySettingsEnabled = true;

    private boolean brandingVisible = true;

    private SettingsConfig() {
    }

    public boolean isPureProductsButtonVisible() {
        return pureProductsButtonVisible;
    }

    public boolean isSubscriptionVisible() {
        return subscriptionVisible;
    }

    public boolean isMusicQualitySettingsEnabled() {
        return musicQualitySettingsEnabled;
    }

    public boolean isBrandingVisible() {
        return brandingVisible;
    }

    public static class Builder {

        /**
         * build() returns this instance itself, so a builder kept after build() still edits the
         * returned config.
         */
        private SettingsConfig c = new SettingsConfig();

        public Builder withPureProductsButtonVisible(boolean pureProductsButtonVisible) {
            c.pureProductsButtonVisible = pureProductsButtonVisible;
            return this;
        }

        /**
         * Despite its name, this writes subscriptionVisible, so isSubscriptionVisible reports the
         * value passed here.
         */
        public Builder withMyAccountsVisible(boolean subscriptionVisible) {
            c.subscriptionVisible = subscriptionVisible;
            return this;
        }

        /**
         * Writes musicQualitySettingsEnabled; the value is stored as given and read back by
         * isMusicQualitySettingsEnabled.
         */
        public Builder withMusicQualitySetingsEnabled(boolean areMusicQualitySetingsEnabled) {
            c.musicQualitySettingsEnabled = areMusicQualitySetingsEnabled;
            return this;
        }

        public Builder withBrandingVisible(boolean isBrandingVisisble) {
            c.brandingVisible = isBrandingVisisble;
            return this;
        }

        public SettingsConfig build() {
            return c;
        }

    }

}
