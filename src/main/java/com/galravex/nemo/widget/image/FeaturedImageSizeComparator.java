package com.galravex.nemo.widget.image;

/**
 * Same as StandardImageSizeComparator, except when both images cover the view and their ratios
 * differ: then the wider ratio wins.
 */
public class FeaturedImageSizeComparator implements ImageSizeComparator {
    @Override
    public boolean areImageDimensionBetter(int viewWidth, int viewHeight, int widthX,
                                           int heightX, int widthY, int heightY) {
        //improve this function to take into account all the cases
        //and don't use complicated operators (multiplying dimensions etc.)

        int dwy = widthY - viewWidth;
        int dhy = heightY - viewHeight;
        int dwx = widthX - viewWidth;
        int dhx = heightX - viewHeight;

        boolean ret;
        if (dwy >= 0 && dhy >= 0) { //Y might be good
            if (dwx >= 0 && dhx >= 0) { //X might be good
                //both might be good if both have same ratio then choose the nearest - otherwise the widest
                if ((long) widthY * heightX == (long) widthX * heightY) { //ratio is the same
                    // Ratios are compared exactly by cross-multiplying, so 1600x900 and 1920x1080
                    // count as equal.
                    ret = dwy + dhy < dwx + dhx;
                } else { //ratio is different
                    // Compares widthY / heightY against widthX / heightX by cross-multiplying. For
                    // example, 2000x1000 (ratio 2) beats 1200x1000 (ratio 1.2).
                    ret = (long) widthY * heightX > (long) widthX * heightY;
                }
            } else {
                ret = true; //Y is good, X is not
            }
        } else if (dwx >= 0 && dhx >= 0) {
            ret = false; //X is good, but Y is not
        } else { //none of them are good
            ret = dwy + dhy > dwx + dhx; //choose closer one
        }

        return ret;
    }
}
