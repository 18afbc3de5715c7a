/*
 * Lays out fixed-size image tiles in a horizontal row, enough to cover the display width.
 * setImageResources reuses existing child ImageViews and adds new ones only for missing indices;
 * children beyond the needed count stay in place.
 */
package com.galravex.nemo.widget.startscreen.background;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MultiImageView extends LinearLayout {

	private final int height;
	private final int width;

	public MultiImageView(Context context, int drawableWidth, int drawableHeight) {
		super(context);
		width = drawableWidth;
		height = drawableHeight;
	}

	public void setImageResources(int[] imagesList) {
		int imagesInWidthNumber = getImagesInWidthNumber();
		for (int imageIndex = 0; imageIndex < imagesInWidthNumber; imageIndex++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(getResId(imagesList, imageIndex));
			// A new ImageView is built on every pass, but it is only added when no child exists at
			// that index. Otherwise the existing child just gets the new resource.
			if (imageIndex < getChildCount() && getChildAt(imageIndex) != null) {
				((ImageView) getChildAt(imageIndex)).setImageResource(getResId(imagesList, imageIndex));
			} else {
				imageView.setLayoutParams(new LayoutParams(width, height));
				addView(imageView);
			}
		}
	}

	private int getImagesInWidthNumber() {
		Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
		// Rounds up, so for example 1080 / 400 = 2.7 gives 3 tiles and the last one extends past
		// the edge. The cast requires the context to be an Activity.
		return (int) Math.ceil((float) display.getWidth() / width);
	}

	private Integer getResId(int[] imagesList, int imageIndex) {
		// Cycles through the list when there are more tiles than images. An empty array throws
		// ArithmeticException from the int modulo.
		return imagesList[imageIndex % imagesList.length];
	}
}
