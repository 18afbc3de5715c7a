package com.galravex.nemo.util.layoutsizechangereactors;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class ViewMarginChangerReactor implements SizeChangeReactor {

    private View viewWithMarginToDisappear;
    private float minScreenHeightToShowView;
    private int newMarginLeft;
    private int newMarginTop;
    private int newMarginRight;
    private int newMarginBottom;
    private final int bottomMargin;
    private final int topMargin;
    private final int leftMargin;
    private final int rightMargin;
    private ViewGroup.MarginLayoutParams layoutParams;
    /**
     * The vertical margins applied by the last call. It starts at 0, before any call.
     */
    private int marginOffset;

    /**
     * Change the given view's margin if the current height of the layout is less than the given {@code minHeightDip}.
     * 
     * @param viewWithMarginToDisappear View whose margins change
     * @param minHeightDip Minimum layout height in dip to keep the original margins
     * @param newMarginLeft Left margin when below the min height
     * @param newMarginTop Top margin when below the min height
     * @param newMarginRight Right margin when below the min height
     * @param newMarginBottom Bottom margin when below the min height
     */
    public ViewMarginChangerReactor(View viewWithMarginToDisappear, int minHeightDip, int newMarginLeft,
            int newMarginTop, int newMarginRight,
            int newMarginBottom) {

        minScreenHeightToShowView = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minHeightDip,
                viewWithMarginToDisappear.getResources().getDisplayMetrics());

        this.viewWithMarginToDisappear = viewWithMarginToDisappear;
        // Requires the parent to supply MarginLayoutParams. This same params object is mutated and
        // reassigned on every change.
        layoutParams = (ViewGroup.MarginLayoutParams) viewWithMarginToDisappear.getLayoutParams();

        // The original margins are captured once here, and the restore branch always returns to
        // these values.
        bottomMargin = layoutParams.bottomMargin;
        topMargin = layoutParams.topMargin;
        leftMargin = layoutParams.leftMargin;
        rightMargin = layoutParams.rightMargin;

        this.newMarginLeft = newMarginLeft;
        this.newMarginTop = newMarginTop;
        this.newMarginRight = newMarginRight;
        this.newMarginBottom = newMarginBottom;
    }

    @Override
    public void onSizeChange(int currentHeight) {

        // The applied vertical margins are added back to the height, so the switch point depends
        // on direction. With a threshold of 200, original margins 20+20 and new margins 0+0: at
        // height 170, 170+40=210 keeps the originals. At height 150, 150+40=190 switches to the
        // new margins and the offset becomes 0. The height must then exceed 200 to restore the
        // originals.
        if (currentHeight + marginOffset > minScreenHeightToShowView) {
            // Restore to the original margins.
            marginOffset = topMargin + bottomMargin;
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            // Reassigning the params makes the view lay out again with the mutated margins.
            viewWithMarginToDisappear.setLayoutParams(layoutParams);
        } else {
            // Change the margins to the given ones
            marginOffset = newMarginTop + newMarginBottom;
            layoutParams.setMargins(newMarginLeft, newMarginTop, newMarginRight, newMarginBottom);
            viewWithMarginToDisappear.setLayoutParams(layoutParams);
        }
    }
}
