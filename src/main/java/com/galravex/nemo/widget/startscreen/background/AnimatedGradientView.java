/*
 * Animates the view's background as a two-color left-to-right gradient whose colors are sampled
 * from the top row of a bitmap resource. Each tick reads the pixel at the current index and the
 * pixel 400 px further on, wrapping around the bitmap width. It sets a new GradientDrawable, moves
 * the index 20 px and posts itself again. startAnimation posts the next tick, and stopAnimation
 * removes the pending tick, which ends the chain.
 */
package com.galravex.nemo.widget.startscreen.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.calnevia.purelounge.R;

public class AnimatedGradientView extends View {

	private static final int COUNT_OF_MILISECONDS_PER_SECOND = 1000;
	private static final float TIME_OF_COLOR_CYCLE_PASS_IN_SECONDS = 17;
	/**
	 * Value of bitmap gradient spread in pixels. It can be measured from design
	 * - count how many pixels need to pass by gradient color to it be changing
	 * with repeating pattern.
	 */
	private static final int BITMAP_GRADIENT_SPREAD_IN_PIXELS = 400;
	private static final int BITMAP_COLOR_INDEX_ITERATION = 20;
	/**
	 * Static, so every instance shares one index and a new view continues from where an earlier
	 * one stopped.
	 */
	private static int currentColorIndex = 0;
	private final int bitmapWidth;
	private final Bitmap bitmap;
	private final int intervalOfAnimationRefresh;
	@SuppressWarnings("deprecation")
	private Runnable runnable = new Runnable() {

		@Override
		@SuppressWarnings("deprecation")
		public void run() {
			setBackgroundGradientDrawable(getStartPixelColor(), getEndPixelColor());
			// The modulo keeps the index inside the bitmap. For example, a width of 680 gives 0,
			// 20, …, 660, 0.
			currentColorIndex = (currentColorIndex + BITMAP_COLOR_INDEX_ITERATION) % bitmapWidth;
			// Each call to startAnimation posts another pending tick. removeCallbacks in
			// stopAnimation clears every pending post of this runnable.
			startAnimation();
		}

		private int getStartPixelColor() {
			return bitmap.getPixel(currentColorIndex, 0);
		}

		private int getEndPixelColor() {
			// Wraps past the right edge, so near the end of a cycle the end color comes from the
			// start of the bitmap.
			return bitmap.getPixel((currentColorIndex + BITMAP_GRADIENT_SPREAD_IN_PIXELS) % bitmapWidth, 0);
		}
	};

	public AnimatedGradientView(final Context context) {
		this(context, null);
	}

	public AnimatedGradientView(Context context, AttributeSet attrs) {
		super(context, attrs);
		@SuppressWarnings("deprecation")
		Drawable drawable = getResources().getDrawable(R.drawable.gradient_colored_row);
		// The cast requires the resource to decode to a BitmapDrawable; an XML drawable here
		// throws ClassCastException.
		bitmap = ((BitmapDrawable) drawable).getBitmap();
		bitmapWidth = bitmap.getWidth();
		// Computed as seconds per cycle × step ÷ width × 1000 in float arithmetic. For a width of
		// 680, 17 × 20 / 680 × 1000 = 500 ms per tick, and 34 ticks cover the bitmap in 17 s.
		intervalOfAnimationRefresh = (int) (TIME_OF_COLOR_CYCLE_PASS_IN_SECONDS * BITMAP_COLOR_INDEX_ITERATION
				/ bitmapWidth * COUNT_OF_MILISECONDS_PER_SECOND);
	}

	public void startAnimation() {
		postDelayed(runnable, intervalOfAnimationRefresh);
	}

	public void stopAnimation() {
		removeCallbacks(runnable);
	}

	private void setBackgroundGradientDrawable(int startPixelColor, int endPixelColor) {
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { startPixelColor, endPixelColor });

		// setBackground only exists from API 16, so older devices use the deprecated setter.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			setBackgroundDrawable(gradientDrawable);
		} else {
			setBackground(gradientDrawable);
		}
	}
}
