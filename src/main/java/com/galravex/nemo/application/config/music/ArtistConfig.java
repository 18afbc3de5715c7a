/*
 * Holds display flags for an artist: visibility in music charts, biography visibility for
 * non-English users, and visibility of singles. All flags default to true, so a Builder with no
 * calls gives everything visible. The private constructor means instances come only from Builder.
 */
package com.galravex.nemo.application.config.music;

public class ArtistConfig {
    private boolean visibleInMusicCharts = true;
    private boolean biographyVisibleForOthersThanEnglishUsers = true;
    private boolean singlesVisible = true;

    private ArtistConfig() { }

    public boolean isVisibleInMusicCharts() {
        return visibleInMusicCharts;
    }

    public boolean isBiographyVisibleForOthersThanEnglishUsers() {
        return biographyVisibleForOthersThanEnglishUsers;
    }

    public boolean areSinglesVisible() {
        return singlesVisible;
    }

    public static class Builder {
        ArtistConfig c = new ArtistConfig();

        public Builder visibleInMusicCharts(boolean visible) {
            c.visibleInMusicCharts = visible;
            return this;
        }

        public Builder withBiographyVisibleForOthersThanEnglishUsers(boolean visible) {
            c.biographyVisibleForOthersThanEnglishUsers = visible;
            return this;
        }

        public Builder withSinglesVisible(boolean visible) {
            c.singlesVisible = visible;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so setter calls after build
         * change the returned config.
         */
        public ArtistConfig build() {
            return c;
        }
    }
}
