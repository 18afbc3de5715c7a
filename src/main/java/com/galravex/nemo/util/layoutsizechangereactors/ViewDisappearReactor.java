package com.galravex.nemo.util.layoutsizechangereactors;

import android.util.TypedValue;
import android.view.View;

public class ViewDisappearReactor implements SizeChangeReactor {

    View viewToDisappear;
    private float minScreenHeightToShowView;

    /**
     * Set the given view visibility to gone if the current height of the layout is less than the given {@code minHeightDip}.
     * 
     * @param viewToDisappear View to hide
     * @param minHeightDip Minimum layout height in dip to show the view
     */
    public ViewDisappearReactor(View viewToDisappear, int minHeightDip) {

        // The threshold is converted to pixels once. For example, 100 dip at density 2.0 gives 200
        // px, which is compared with raw pixel heights.
        minScreenHeightToShowView = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minHeightDip,
                viewToDisappear.getResources().getDisplayMetrics());

        this.viewToDisappear = viewToDisappear;
    }

    @Override
    public void onSizeChange(int currentHeight) {

        // The comparison is strictly greater, so a height exactly equal to the threshold hides the
        // view.
        viewToDisappear.setVisibility((((float) currentHeight) > minScreenHeightToShowView) ? View.VISIBLE : View.GONE);
    }
}
