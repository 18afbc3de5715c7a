package com.galravex.nemo.datamodel.localcontent;

import java.util.List;

/**
 * The album of a file system track, with the images found for it.
 */
public class FSAlbum {

    private List<FSImage> images;

    public FSAlbum(List<FSImage> images) {
        this.images = images;
    }

    public List<FSImage> getImages() {
        return images;
    }

}
