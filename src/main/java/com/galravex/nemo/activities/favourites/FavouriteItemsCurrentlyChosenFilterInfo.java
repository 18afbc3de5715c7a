/*
 * Mutable holder for the genre and label currently chosen as filters on one favourites screen. The
 * genre and its display name are set in one call so they stay paired.
 */
package com.galravex.nemo.activities.favourites;

import com.galravex.flow.client.core.Label;

public class FavouriteItemsCurrentlyChosenFilterInfo<GENRE> {
    private GENRE genre;
    private CharSequence genreName;
    private Label label;

    public GENRE getGenre() {
        return genre;
    }

    /**
     * The genre and its display name always change together here; there is no separate setter for
     * the name.
     */
    public void setGenre(GENRE musicGenre, CharSequence genreName) {
        this.genre = musicGenre;
        this.genreName = genreName;
    }

    public CharSequence getGenreName() {
        return genreName;
    }

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }
}
