/*
 * Holds four live radio switches: visibility in browse, search and favourites, and whether
 * stations can be favourited. Each is true unless the Builder sets it otherwise. The Builder
 * writes into a single instance that build() returns, so repeated build() calls give the same
 * object.
 */
package com.galravex.nemo.application.config;

/**
 * Configuration of all fragments of Live Radio section.
 */
public class LiveRadioConfig {

    boolean visibleInBrowse = true;
    boolean visibleInSearch = true;
    boolean visibleInFavourites = true;
    boolean canBeFavourited = true;

    private LiveRadioConfig() {
    }

    /**
     * <code>true</code> by default.
     */
    public boolean isVisibleInBrowse() {
        return this.visibleInBrowse;
    }

    /**
     * <code>true</code> by default.
     */
    public boolean isVisibleInSearch() {
        return this.visibleInSearch;
    }

    /**
     * <code>true</code> by default.
     */
    public boolean isVisibleInFavourites() {
        return this.visibleInFavourites;
    }

    /**
     * <code>true</code> by default.
     */
    public boolean isCanBeFavourited() {
        return this.canBeFavourited;
    }

    /**
     * The default configuration calls build() with no setters, so every switch stays on.
     */
    public static class Builder {
        LiveRadioConfig c = new LiveRadioConfig();

        public Builder withVisibleInBrowse(boolean visibleInBrowse) {
            this.c.visibleInBrowse = visibleInBrowse;
            return this;
        }

        public Builder withVisibleInSearch(boolean visibleInSearch) {
            this.c.visibleInSearch = visibleInSearch;
            return this;
        }

        public Builder withVisibleInFavourites(boolean visibleInFavourites) {
            this.c.visibleInFavourites = visibleInFavourites;
            return this;
        }

        public Builder withCanBeFavourited(boolean canBeFavourited) {
            this.c.canBeFavourited = canBeFavourited;
            return this;
        }

        /**
         * Returns the held instance, not a copy, so later setter calls still change it.
         */
        public LiveRadioConfig build() {
            return this.c;
        }
    }

}
