/*
 * Holds display options for on-demand items: visibility in browse, search and favourites, whether
 * items can be favourited, and how similar items are laid out. The nested Builder fills one
 * private instance and build() returns it, so every option never set keeps its default: all
 * switches true and the layout GRID.
 */
package com.galravex.nemo.application.config;

public class OnDemandConfig {

    public enum SimilarItemsDisplayType {
        LIST, GRID
    }

    private boolean visibleInBrowse = true;

    private boolean visibleInSearch = true;

    private boolean visibleInFavourites = true;

    private boolean canBeFavourited = true;

    /**
     * Default layout for similar items; withSimilarItemsDisplayType stores whatever it is given,
     * including null, so the getter can then return null.
     */
    private SimilarItemsDisplayType similarItemsDisplayType = SimilarItemsDisplayType.GRID;

    private OnDemandConfig() {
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

    public SimilarItemsDisplayType getSimilarItemsDisplayType() {
        return similarItemsDisplayType;
    }

    public static class Builder {

        /**
         * One builder owns one instance; calling build() twice returns the same object, and later
         * setter calls change it.
         */
        OnDemandConfig c = new OnDemandConfig();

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

        public Builder withSimilarItemsDisplayType(SimilarItemsDisplayType type) {
            c.similarItemsDisplayType = type;
            return this;
        }

        public OnDemandConfig build() {
            return c;
        }

    }

}
