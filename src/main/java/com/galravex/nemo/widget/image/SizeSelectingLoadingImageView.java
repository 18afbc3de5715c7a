package com.galravex.nemo.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import com.galravex.flow.client.core.Image;

import java.util.List;

/**
 * Chooses one URL from a list of size variants to fit the laid-out size, then loads it as
 * LoadingImageView does.
 */
public class SizeSelectingLoadingImageView extends LoadingImageView {
    List<Image> imageSizeVariants = null;
    ImageSizeComparator imageSizeComparator;

    public SizeSelectingLoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizeSelectingLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Default comparator. A later setImageSizeComparator only affects the next selection and
        // does not reload.
        this.imageSizeComparator = new StandardImageSizeComparator();
    }

    @Override
    protected void afterViewSizeSet() {
        // Each changed layout selects again, since the best variant depends on the new width and
        // height.
        if (imageSizeVariants != null) {
            setBestSizeImage(imageSizeVariants);
        } else {
            super.afterViewSizeSet();
        }
    }

    /**
     * Sets new image size comparator that will be used to select best size image from imageSizeVariants
     * @param imageSizeComparator comparator used to pick the best size variant
     */
    public void setImageSizeComparator(ImageSizeComparator imageSizeComparator) {
        this.imageSizeComparator = imageSizeComparator;
    }

    /**
     * Set available image size versions.
     * Once the view has been laid out, the image size is chosen according to the view's
     * width and height.
     * @param imageSizeVariants list containing all available image size versions.
     */
    public void setImageSizeVariants(List<Image> imageSizeVariants) {
        this.imageSizeVariants = imageSizeVariants;

        if (imageSizeVariants != null && imageSizeVariants.size() > 0) {
            // Before layout the list is only stored; afterViewSizeSet makes the selection later.
            if (isViewSizeSet) {
                setBestSizeImage(imageSizeVariants);
            }
        } else { //imageSizeVariants is empty or null
            // A null or empty list clears the URI, which shows the placeholder.
            super.setLoadingImageUri(null);
        }
    }

    /**
     * Returns list containing all available image size versions.
     * @return list containing all available image size versions.
     */
    public List<Image> getImageSizeVariants() {
        return imageSizeVariants;
    }

    private void setBestSizeImage(List<Image> imageSizeVariants) {
        Image bestSizeImage = BestSizeImageSelector.getInstance(imageSizeComparator)
                .chooseBestSize(imageSizeVariants, getWidth(), getHeight());
        // When no variant qualifies, a null URI is loaded, which shows the placeholder.
        super.setLoadingImageUri(bestSizeImage != null ? bestSizeImage.getUrl() : null);
    }
}
