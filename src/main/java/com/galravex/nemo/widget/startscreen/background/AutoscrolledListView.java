/*
 * A ListView that scrolls itself up one pixel per tick and consumes every touch, so the user
 * cannot scroll it. The tick interval is scaled by screen density so the movement keeps roughly
 * the same physical speed. startAnimation starts the self-rescheduling runnable only when the
 * adapter has items, and stopAnimation removes it.
 */
package com.galravex.nemo.widget.startscreen.background;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class AutoscrolledListView extends ListView {

	// value of scroll velocity - must be measured from design
	private static final double VELOCITY_IN_PIXEL_PER_SECOND_ON_160_DPI_DEVICE = 7.468354430379747;
	// value for approximating
	private static final double APPROXIMATED_COUNT_OF_MM_PER_PIXEL_ON_160_DPI_DEVICE = 0.158;
	// value of scroll velocity - must be measured from design
	private static final double VELOCITY_IN_MM_PER_SECOND = 1.18;
	private static final int COUNT_OF_MILISECONDS_PER_SECOND = 1000;
	private final int intervalOfAnimationRefresh;
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			scrollUp1px();
			// The runnable reposts itself, so scrolling continues until stopAnimation removes it.
			postDelayed(this, intervalOfAnimationRefresh);
		}
	};

	public AutoscrolledListView(Context context) {
		this(context, null);
	}

	public AutoscrolledListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// At density 1, 1000 / 7.468 gives 133 ms per pixel. At density 2, 14.94 px/s gives 1000 /
		// 14.94, truncated to 66 ms.
		double pixelsPerSecondForTheScreenDpi = VELOCITY_IN_PIXEL_PER_SECOND_ON_160_DPI_DEVICE
				* getResources().getDisplayMetrics().density;
		intervalOfAnimationRefresh =
				(int) (COUNT_OF_MILISECONDS_PER_SECOND / pixelsPerSecondForTheScreenDpi);

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// consume all touches so the user cannot scroll
				return true;
			}
		});
	}

	public void startAnimation() {
		if (getAdapter() != null && !getAdapter().isEmpty()) {
			postDelayed(runnable, intervalOfAnimationRefresh);
		}
	}

	protected void stopAnimation() {
		removeCallbacks(runnable);
	}

	/**
	 * Needs a laid-out first child. Once the first row has scrolled fully off (for example height
	 * 200 and top moved from -199 to -200), the next position is shown at top 0, which is the same
	 * on-screen placement.
	 */
	private void scrollUp1px() {

		int position = getFirstVisiblePosition();
		View firstView = getChildAt(0);
		int top = firstView.getTop();
		int height = firstView.getHeight();

		top -= 1;
		if (top <= -height)
		{
			position++;
			top = 0;
		}
		setSelectionFromTop(position, top);
	}
}
