package com.galravex.nemo.widget.image;

/**
 * Prefers images that cover the view in both directions, taking the smallest excess. If neither
 * covers it, takes the smaller shortfall.
 */
public class StandardImageSizeComparator implements ImageSizeComparator {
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
                // View 100x100: 120x120 (excess 40) beats 200x150 (excess 150). On a tie X is
                // kept.
                ret = dwy + dhy < dwx + dhx; //choose closer one
            } else {
                ret = true; //Y is good, X is not
            }
        } else if (dwx >= 0 && dhx >= 0) {
            ret = false; //X is good, but Y is not
        } else { //none of them are good
            // View 100x100: 80x90 (sum -30) beats 50x50 (sum -100).
            ret = dwy + dhy > dwx + dhx; //choose closer one
        }

        return ret;
    }
}
