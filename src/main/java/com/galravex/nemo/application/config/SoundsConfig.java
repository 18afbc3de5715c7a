/*
 * Holds visibility switches for sounds in browse, search and favourites and whether they can be
 * favourited; each starts true and the nested Builder flips them one at a time.
 */
package com.galravex.nemo.application.config;

public class SoundsConfig {

    /**
     * These fields are package-private rather than private, so other classes in this package can
     * also write them directly, bypassing the Builder.
     */
    boolean visibleInBrowse = true;

    boolean visibleInSearch = true;

    boolean visibleInFavourites = true;

    boolean canBeFavourited = true;

    private SoundsConfig() {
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

    public static class Builder {

        /**
         * build() returns this instance itself, not a copy, so setters called afterwards still
         * change the built config.
         */
        SoundsConfig c = new SoundsConfig();

        public Builder withVisibleInBrowse(boolean visibleInBrowse) {
            c.visibleInBrowse = visibleInBrowse;
            return this;
        }

        public Builder withVisibleInSearch(boolean visibleInSearch) {
            c.visibleInSearch = visibleInSearch;
            return this;
        }

        public Builder withVisibleInFavourites(boolean visibleInFavourites) {
            c.visibleInFavourites = visibleInFavourites;
            return this;
        }

        public Builder withCanBeFavourited(boolean canBeFavourited) {
            c.canBeFavourited = canBeFavourited;
            return this;
        }

        public SoundsConfig build() {
            return c;
        }

    }

}
