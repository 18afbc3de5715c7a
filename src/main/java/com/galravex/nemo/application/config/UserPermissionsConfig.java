/*
 * Lets the app override five permission and subscription values. Each value pairs with a
 * shouldUse...FromConfig flag that is false until the matching mock method runs; that method sets
 * the flag to true and stores the value. Because a value that was never mocked also reads false,
 * only its flag tells a deliberate false apart from an unset one. All settings go through the
 * nested Builder onto one instance.
 */
package com.galravex.nemo.application.config;

public class UserPermissionsConfig {

    /**
     * Flags start false and nothing resets them: once a mock method runs, its flag stays true for
     * the life of the instance.
     */
    private boolean shouldUseUnlimitedTracksPermissionFromConfig = false;

    private boolean shouldUseMyTracksPermissionFromConfig = false;

    private boolean shouldUseOfflineStreamingPermissionFromConfig = false;

    private boolean shouldUseUnlimitedTracksSubscriptionFromConfig = false;

    private boolean shouldUseOfflineCachingSubscriptionFromConfig = false;

    /**
     * The values have no initializer, so Java leaves them false until mocked.
     */
    private boolean unlimitedTracksPermission;

    private boolean myTracksPermission;

    private boolean offlineStreamingPermission;

    private boolean unlimitedTracksSubscription;

    private boolean offlineCachingSubscription;

    private UserPermissionsConfig() {
    }

    public boolean shouldUseUnlimitedTracksPermissionFromConfig() {
        return shouldUseUnlimitedTracksPermissionFromConfig;
    }

    public boolean getUnlimitedTracksPermission() {
        return unlimitedTracksPermission;
    }

    public boolean shouldUseMyTracksPermissionFromConfig() {
        return shouldUseMyTracksPermissionFromConfig;
    }

    public boolean getMyTracksPermission() {
        return myTracksPermission;
    }

    public boolean shouldUseOfflineStreamingPermissionFromConfig() {
        return shouldUseOfflineStreamingPermissionFromConfig;
    }

    public boolean getOfflineStreamingPermission() {
        return offlineStreamingPermission;
    }

    public boolean shouldUseUnlimitedTracksSubscriptionFromConfig() {
        return shouldUseUnlimitedTracksSubscriptionFromConfig;
    }

    public boolean getUnlimitedTracksSubscription() {
        return unlimitedTracksSubscription;
    }

    public boolean shouldUseOfflineCachingSubscriptionFromConfig() {
        return shouldUseOfflineCachingSubscriptionFromConfig;
    }

    public boolean getOfflineCachingSubscription() {
        return offlineCachingSubscription;
    }

    public static class Builder {

        /**
         * build() returns this instance itself, so mock calls made after build() still change the
         * returned config.
         */
        UserPermissionsConfig c = new UserPermissionsConfig();

        /**
         * Example: mockUnlimitedTracksPermission(false) sets the flag true and the value false, so
         * getUnlimitedTracksPermission returns false as a deliberate override; calling it again
         * with true keeps the flag and replaces the value.
         */
        public Builder mockUnlimitedTracksPermission(boolean unlimitedTracksPermission) {
            c.shouldUseUnlimitedTracksPermissionFromConfig = true;
            c.unlimitedTracksPermission = unlimitedTracksPermission;
            return this;
        }

        public Builder mockMyTracksPermission(boolean myTracksPermission) {
            c.shouldUseMyTracksPermissionFromConfig = true;
            c.myTracksPermission = myTracksPermission;
            return this;
        }

        public Builder mockOfflineStreamingPermission(boolean offlineStreamingPermission) {
            c.shouldUseOfflineStreamingPermissionFromConfig = true;
            c.offlineStreamingPermission = offlineStreamingPermission;
            return this;
        }

        public Builder mockUnlimitedTracksSubscription(boolean unlimitedTracksSubscription) {
            c.shouldUseUnlimitedTracksSubscriptionFromConfig = true;
            c.unlimitedTracksSubscription = unlimitedTracksSubscription;
            return this;
        }

        public Builder mockOfflineCachingSubscription(boolean offlineCachingSubscription) {
            c.shouldUseOfflineCachingSubscriptionFromConfig = true;
            c.offlineCachingSubscription = offlineCachingSubscription;
            return this;
        }

        public UserPermissionsConfig build() {
            return c;
        }

    }

}
