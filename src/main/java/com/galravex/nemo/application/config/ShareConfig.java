/*
 * Holds one sharing switch, true unless the nested Builder sets it otherwise.
 */
package com.galravex.nemo.application.config;

public class ShareConfig {

    private boolean sharingEnabled = true;

    private ShareConfig() {
    }

    public boolean isSharingEnabled() {
        return sharingEnabled;
    }

    public static class Builder {

        private ShareConfig c = new ShareConfig();

        /**
         * The parameter name aside, this sets sharingEnabled and nothing else.
         */
        public Builder withSharingEnabled(boolean playlistsEditingEnabled) {
            c.sharingEnabled = playlistsEditingEnabled;
            return this;
        }

        public ShareConfig build() {
            return c;
        }

    }

}
