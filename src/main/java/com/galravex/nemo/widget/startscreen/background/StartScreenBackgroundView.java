/*
 * Stacks the splash background: an autoscrolling list of face tiles first, then an overlay added
 * by initMask. In standard mode the overlay is an animated gradient, and in light mode it is a
 * static mask drawable. FrameLayout draws later children on top, so the overlay covers the list.
 * startAnimations and stopAnimations drive the list, and also the gradient when one exists; light
 * mode has nothing extra to animate.
 */
package com.galravex.nemo.widget.startscreen.background;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calnevia.purelounge.R;

public class StartScreenBackgroundView extends FrameLayout {

	AutoscrolledListView autoscrolledListView;

	AnimatedGradientView standardGradient;

	View lightModeGradient;

	public StartScreenBackgroundView(Context context) {
		this(context, null, 0);
	}

	public StartScreenBackgroundView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StartScreenBackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAutoscrolledListView();
	}

	/**
	 * Each call adds another overlay view, so one call is expected. In standard mode, calling
	 * startAnimations before this skips the gradient because the field is still null.
	 */
	public void initMask(boolean isLightMode) {
		if (!isLightMode) {
			initStandardGradient();
		} else {
			initLightModeGradient();
		}
	}

	private void initAutoscrolledListView() {
		autoscrolledListView = new AutoscrolledListView(getContext());
		autoscrolledListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		autoscrolledListView.setHorizontalScrollBarEnabled(false);
		autoscrolledListView.setVerticalScrollBarEnabled(false);
		// With no divider and zero divider height the tile rows touch, so the scrolling wall shows
		// no gaps.
		autoscrolledListView.setDivider(null);
		autoscrolledListView.setDividerHeight(0);
		addView(autoscrolledListView);

		SplashListAdapter adapter = new SplashListAdapter(getContext());
		// The adapter is set before any startAnimations call can run, so the list's non-empty
		// check sees the endless adapter.
		autoscrolledListView.setAdapter(adapter);
	}

	private void initStandardGradient() {
		standardGradient = new AnimatedGradientView(getContext());
		standardGradient.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		addView(standardGradient);
	}

	private void initLightModeGradient() {
		lightModeGradient = new View(getContext());
		lightModeGradient.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		lightModeGradient.setBackgroundResource(R.drawable.light_mode_gradient_mask);
		addView(lightModeGradient);
	}

	/**
	 * The null check covers light mode and any call made before initMask.
	 */
	public void startAnimations() {
		autoscrolledListView.startAnimation();
		if (standardGradient != null) {
			standardGradient.startAnimation();
		}
	}

	public void stopAnimations() {
		autoscrolledListView.stopAnimation();
		if (standardGradient != null) {
			standardGradient.stopAnimation();
		}
	}
}
