package com.galravex.nemo.datamodel.localcontent;

import com.galravex.nemo.datamodel.common.ImageSimpleImpl;

/**
 * An image of a file system album, e.g. its album art file.
 */
public class FSImage extends ImageSimpleImpl {

    public FSImage(String url, int width, int height) {
        super(url, width, height);
    }

}
