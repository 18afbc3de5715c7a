/*
 * Holds visibility switches for your-music items in browse, search and favourites and whether they
 * can be favourited, all true until the nested Builder changes them.
 */
package com.galravex.nemo.application.config;

public class YourMusicConfig {

    /**
     * These fields are package-private, so other classes in this package can also set them without
     * going through the Builder.
     */
    boolean visibleInBrowse = true;

    boolean visibleInSearch = true;

    boolean visibleInFavourites = true;

    boolean canBeFavourited = true;

    private YourMusicConfig() {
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
         * build() returns this instance itself; a builder kept after build() still changes the
         * config it returned.
         */
        YourMusicConfig c = new YourMusicConfig();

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

        public YourMusicConfig build() {
            return c;
        }

    }

}
