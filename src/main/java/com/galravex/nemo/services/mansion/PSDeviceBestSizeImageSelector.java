package com.galravex.nemo.services.mansion;

import com.galravex.flow.client.core.Image;
import com.galravex.nemo.widget.image.BestSizeImageSelector;
import com.galravex.nemo.widget.image.StandardImageSizeComparator;

import java.util.List;

/**
 * Picks an image close to the target size 640x480.
 */
public class PSDeviceBestSizeImageSelector {


    public static final int IMAGE_WIDTH = 640;

    public static final int IMAGE_HEIGHT = 480;


    /**
     * Returns image from List<Image> that best matches the width and height requirements
     *
     * Uses {@link com.galravex.nemo.widget.image.BestSizeImageSelector}
     *
     * @param images
     * @return Image
     */
    public static Image getBestSizeImage(List<Image> images) {
        // The matching rules live in BestSizeImageSelector and StandardImageSizeComparator; a new
        // comparator is created on each call.
        BestSizeImageSelector bestSizeImageSelector = BestSizeImageSelector.getInstance(new StandardImageSizeComparator());
        return bestSizeImageSelector.chooseBestSize(images, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

}
