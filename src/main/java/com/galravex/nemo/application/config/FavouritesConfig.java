/*
 * Holds four switches for the favourites screens: editing, filters, context menu and action mode.
 * Each is true unless the Builder turns it off, so a config needs calls only for switches that
 * differ. The Builder keeps one instance, and build() returns it. The default configuration builds
 * it with no calls, leaving every switch on.
 */
package com.galravex.nemo.application.config;

/**
 * Configuration of all fragments of Favourites screen. For local content
 */
public class FavouritesConfig {

    private boolean favouritesEditingEnabled = true;
    private boolean filtersVisibleInFavourites = true;
    private boolean contextMenuAvailableInFavourites = true;
    private boolean actionModeAvailableInFavourites = true;

    private FavouritesConfig() {
    }

    /**
     * <code>true</code> by default.
     */
    public boolean isFavouritesEditingEnabled() {
        return this.favouritesEditingEnabled;
    }

    /**
     * <code>true</code> by default.
     */
    public boolean isFiltersVisibleInFavourites() {
        return this.filtersVisibleInFavourites;
    }

    /**
     * <code>true</code> by default.
     */
    public boolean isContextMenuAvailableInFavourites() {
        return this.contextMenuAvailableInFavourites;
    }

    /**
     * <code>true</code> by default.
     */
    public boolean isActionModeAvailableInFavourites() {
        return this.actionModeAvailableInFavourites;
    }

    // Builder

    public static class Builder {
        private FavouritesConfig c = new FavouritesConfig();

        /**
         * Sets the editing switch read by isFavouritesEditingEnabled.
         */
        public Builder withFavouriteEnabled(boolean favouritesEditingEnabled) {
            this.c.favouritesEditingEnabled = favouritesEditingEnabled;
            return this;
        }

        public Builder withFiltersVisibleInFavourites(boolean filtersVisibleInFavourites) {
            this.c.filtersVisibleInFavourites = filtersVisibleInFavourites;
            return this;
        }

        public Builder withContextMenuAvailableInFavourites(boolean contextMenuAvailableInFavourites) {
            this.c.contextMenuAvailableInFavourites = contextMenuAvailableInFavourites;
            return this;
        }

        public Builder withActionModeAvailableInFavourites(boolean actionModeAvailableInFavourites) {
            this.c.actionModeAvailableInFavourites = actionModeAvailableInFavourites;
            return this;
        }

        /**
         * Hands out the builder's own instance, not a copy; setters called afterwards still change
         * the returned config.
         */
        public FavouritesConfig build() {
            return this.c;
        }
    }

}
