/*
 * Holds a genre CategoryItem together with an int image resource id.
 */
package com.galravex.nemo.datamodel.liveradio;

import com.galravex.flow.client.content.CategoryItem;

public class LiveRadioGenreWithImage {
    /**
     * The -1 start value is always replaced by the constructor argument.
     */
    int imageResId = -1;
    CategoryItem genre;
    
    public LiveRadioGenreWithImage(int imageResId, CategoryItem genre) {
        this.imageResId = imageResId;
        this.genre = genre;
    }

    public int getImageResId() {
        return imageResId;
    }

    public CategoryItem getGenre() {
        return genre;
    }
}
