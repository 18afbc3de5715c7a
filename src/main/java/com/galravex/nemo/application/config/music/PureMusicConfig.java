/*
 * Holds flags for where music shows up (browse, search, favourites) and whether it can be
 * favourited, plus an optional ArtistConfig. Every flag defaults to true, and artistConfig stays
 * null unless withArtistConfig is called. The private constructor means instances come only from
 * Builder, which sets fields on one object and returns it from build.
 */
package com.galravex.nemo.application.config.music;

public class PureMusicConfig {
    private boolean visibleInBrowse = true;
    private boolean visibleInSearch = true;
    private boolean visibleInFavourites = true;
    private boolean canBeFavourited = true;

    /**
     * This is null unless the builder set it, so callers of getArtistConfig must allow for null.
     */
    private ArtistConfig artistConfig;

    private PureMusicConfig() {
    }

    public boolean isVisibleInBrowse() {
        return visibleInBrowse;
    }

    public boolean isVisibleInSearch() {
        return visibleInSearch;
    }

    public boolean isVisibleInFavourites() {
        return visibleInFavourites;
    }

    public boolean isCanBeFavourited() {
        return canBeFavourited;
    }

    public ArtistConfig getArtistConfig() {
        return artistConfig;
    }

    public static class Builder {
        PureMusicConfig c = new PureMusicConfig();

        public Builder withVisibleInBrowse(boolean visible) {
            c.visibleInBrowse = visible;
            return this;
        }

        public Builder withVisibleInSearch(boolean visible) {
            c.visibleInSearch = visible;
            return this;
        }
        public Builder withVisibleInFavourites(boolean visible) {
            c.visibleInFavourites = visible;
            return this;
        }

        public Builder withCanBeFavourited(boolean favouriteable) {
            c.canBeFavourited = favouriteable;
            return this;
        }

        /**
         * The reference is stored as given, and null is accepted.
         */
        public Builder withArtistConfig(ArtistConfig artistConfig) {
            c.artistConfig = artistConfig;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so setter calls after build
         * change the returned config.
         */
        public PureMusicConfig build() {
            return c;
        }
    }
}
