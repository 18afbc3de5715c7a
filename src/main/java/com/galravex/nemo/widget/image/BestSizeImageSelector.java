/*
 * Picks one image from a list of size variants for a view of a given width and height. Trivial
 * lists and an unknown view size are handled directly; otherwise each variant is tested against
 * the current best with the ImageSizeComparator, which is StandardImageSizeComparator by default.
 */
package com.galravex.nemo.widget.image;

import com.galravex.flow.client.core.Image;

import java.util.List;

public class BestSizeImageSelector {
    ImageSizeComparator imageSizeComparator;

    public BestSizeImageSelector() {
        this.imageSizeComparator = new StandardImageSizeComparator();
    }

    public BestSizeImageSelector(ImageSizeComparator imageSizeComparator) {
        this.imageSizeComparator = imageSizeComparator;
    }

    public static BestSizeImageSelector getInstance() {
        return new BestSizeImageSelector();
    }

    public static BestSizeImageSelector getInstance(ImageSizeComparator imageSizeComparator) {
        return new BestSizeImageSelector(imageSizeComparator);
    }

    public Image chooseBestSize(List<Image> imageSizeVariants, int viewWidth, int viewHeight) {
        if (imageSizeVariants == null || imageSizeVariants.size() == 0) {
            return null;
        } else if (imageSizeVariants.size() == 1) {
            return imageSizeVariants.get(0);
        }

        Image bestImage = null;
        if (viewWidth > 0 && viewHeight > 0) {
            // Best starts as 0x0, so the first usable variant is compared against an empty size
            // rather than skipped.
            int bestHeight = 0, bestWidth = 0;
            for (Image image : imageSizeVariants) {
                int width = image.getWidth();
                int height = image.getHeight();
                // Variants with no positive dimension are never chosen; if every variant is like
                // that, the result is null.
                if (width > 0 || height > 0) {
                    // set 1 value or the other one in case one of them is 0
                    width = width > 0 ? width : height;
                    // Width was already filled in above, so a 0x300 image becomes 300x300 here.
                    height = height > 0 ? height : width;
                    if (imageSizeComparator.areImageDimensionBetter(viewWidth, viewHeight,
                            bestWidth, bestHeight, width, height)) {
                        bestImage = image;
                        bestWidth = width;
                        bestHeight = height;
                    }
                }
            }
        } else {
            // With a zero or negative view dimension no comparison is meaningful, so the first
            // variant is returned.
            bestImage = imageSizeVariants.get(0);
        }

        return bestImage;
    }
}
