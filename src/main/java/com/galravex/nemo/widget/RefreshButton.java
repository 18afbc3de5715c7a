/*
 * Image button that, when clicked or when startFor10Seconds is called, shows the blue icon and
 * plays the rotate animation. A Handler on the creating thread's looper reverts it to the gray
 * icon after 10 seconds. The running flag prevents restarting while a cycle is active. start and
 * stop can also be called directly.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.calnevia.purelounge.R;

public class RefreshButton extends ImageButton implements View.OnClickListener {

	private Handler handler = new Handler();
	private Animation refreshAnimation;
	private boolean running;

	public RefreshButton(Context context) {
		super(context);
		init();
	}

	public RefreshButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RefreshButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	private void init() {
		setImageResource(R.drawable.refresh_icon_gray);
		setOnClickListener(this);
		refreshAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
	}

	@Override
	public void onClick(View v) {
		startFor10Seconds();
	}

	/**
	 * Ignored while running, so repeated clicks do not extend the 10 seconds. Pending callbacks
	 * are cleared first so a timer left from an earlier cycle cannot end this one early.
	 */
	public void startFor10Seconds() {
		if (!running) {
			handler.removeCallbacksAndMessages(null);
			start();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					stop();
				}
			}, 10000l);
		}
	}

	public void start() {
		setImageResource(R.drawable.refresh_icon_blue);
		startAnimation(refreshAnimation);
		running = true;
	}

	/**
	 * Leaves any pending timer in place; when that timer fires, it just calls stop again.
	 */
	public void stop() {
		setImageResource(R.drawable.refresh_icon_gray);
		refreshAnimation.cancel();
		running = false;
	}
	
	public boolean isRunning() {
		return running;
	}
}
