package com.galravex.nemo.widget.image;

/**
 * BestSizeImageSelector makes Y the new best whenever this returns true. Its first call passes 0
 * for both X dimensions.
 */
public interface ImageSizeComparator {
    /**
     * Returns true if image Y has better dimensions in specific context than image X
     * @param viewWidth - available width for image
     * @param viewHeight - available height for image
     * @param widthX - X image width
     * @param heightX - X image height
     * @param widthY - Y image width
     * @param heightY - Y image height
     * @return true if image Y has better dimensions than image X
     */
    boolean areImageDimensionBetter(int viewWidth, int viewHeight, int widthX, int heightX, int widthY, int heightY);
}
