/*
 * A two-state toggle made of a thumb image over a background image in a FrameLayout. The thumb's
 * horizontal position is its left margin. A touch that stays within the system touch slop counts
 * as a tap and flips the state. A drag that starts on the thumb moves it, and on release the state
 * follows which half of the track the thumb is in. Changes go to an OnCheckedChangeListener, with
 * fromGui separating touch input from setChecked calls. Widths are unknown until layout, so
 * onPreDraw computes the track end and places the thumb.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NemoSwitch extends FrameLayout implements View.OnTouchListener,
		ViewTreeObserver.OnPreDrawListener {

	private static final Logger logger = LoggerFactory
			.getLogger(NemoSwitch.class);
	
	private ImageView thumb;
	private ImageView bg;
	private boolean isChecked = false;
	/**
	 * Bounds for the thumb's left margin. minLeftPosition stays 0, and maxRightPosition is 0 until
	 * onPreDraw computes the background width minus the thumb width.
	 */
	private int minLeftPosition;
	private int maxRightPosition;
	private float touchDownX;
	private boolean startFromThumb;
	/**
	 * Set once the finger has moved beyond the touch slop; reset on ACTION_DOWN. On ACTION_UP it
	 * chooses swipe over click.
	 */
	private boolean isClickBoundExceed;

	private int scaledTouchSlop;
	/**
	 * The thumb's margin at ACTION_DOWN, used as the base for the drag offset.
	 */
	private float currentThumbPos;
	private boolean isAnimationPending;
	private OnCheckedChangeListener onCheckedChangeListener;
	/**
	 * Only gates onTouch; while false, touches are consumed but ignored.
	 */
	private boolean isEnabled = true;

	public interface OnCheckedChangeListener {
		public void onCheckedChanged(boolean checked, boolean fromGui);
	}

	public NemoSwitch(Context context) {
		super(context);
		init(context);
	}

	public NemoSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NemoSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The background is added first so the thumb draws on top of it. The pre-draw listener is
	 * registered because both widths are zero until measured.
	 */
	private void init(Context context) {
		bg = new ImageView(context);
		bg.setImageResource(R.drawable.nemo_switch_background);
		addComponent(bg);
		thumb = new ImageView(context);
		thumb.setImageResource(R.drawable.nemo_switch_thumb);
		addComponent(thumb);

		setOnTouchListener(this);

		scaledTouchSlop = ViewConfiguration.get(getContext())
				.getScaledTouchSlop();

		getViewTreeObserver().addOnPreDrawListener(this);
	}

	private void addComponent(View view) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		view.setLayoutParams(params);
		addView(view);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(isEnabled) {
			float x = event.getX();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isClickBoundExceed = false;
				touchDownX = x;
				currentThumbPos = getViewPositionX(thumb);
				startFromThumb = isThumbTouched();
				break;
			case MotionEvent.ACTION_UP:
				if (isClickBoundExceed) {
					onSwipe();
				} else {
					onClick();
				}
				break;
			case MotionEvent.ACTION_MOVE:
	
				// Stops a scrolling parent from taking over the gesture while the finger moves.
				requestDisallowInterceptTouchEvent(true);
	
				if (!isInClickBound(x)) {
					isClickBoundExceed = true;
				}
	
				if (startFromThumb) {
					moveThumbToNewPosition(x);
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Clamps to the range from minLeftPosition to maxRightPosition. Example: thumb at 10 when
	 * touched at x=50 and the finger now at 80 gives 40. If maxRightPosition is 30, the thumb is
	 * pinned at 30.
	 */
	private void moveThumbToNewPosition(float x) {
		float newPosition = currentThumbPos + x - touchDownX;
		if (newPosition <= maxRightPosition && newPosition > minLeftPosition) {
			setViewPositionX(thumb, (int) (newPosition));
		} else if (newPosition > maxRightPosition) {
			setViewPositionX(thumb, maxRightPosition);
		} else if (newPosition <= minLeftPosition) {
			setViewPositionX(thumb, minLeftPosition);
		}
	}

	/**
	 * Moves the view by rewriting leftMargin and reapplying the params, which triggers a new
	 * layout.
	 */
	private void setViewPositionX(View view, int position) {
		FrameLayout.LayoutParams layoutParams = (LayoutParams) view
				.getLayoutParams();
		layoutParams.leftMargin = position;
		view.setLayoutParams(layoutParams);
	}

	private int getViewPositionX(View view) {
		return ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin;
	}

	private boolean isInClickBound(float x) {
		return Math.abs(touchDownX - x) < scaledTouchSlop;
	}

	/**
	 * Strict comparisons, so a touch exactly on either edge of the thumb does not start a drag.
	 */
	private boolean isThumbTouched() {
		return touchDownX > getViewPositionX(thumb)
				&& touchDownX < getViewPositionX(thumb) + thumb.getWidth();
	}

	/**
	 * The state follows the thumb's final position: past the integer midpoint of the track means
	 * checked. Example: min 0 and max 40 give a midpoint of 20, so a thumb at 25 becomes checked.
	 * The listener fires only if the state changed, and the thumb then slides to the matching end.
	 */
	private void onSwipe() {
		logger.debug("onSwipe");
		boolean isToggled = getViewPositionX(thumb) > (maxRightPosition + minLeftPosition)/2;
		if (isToggled != isChecked && onCheckedChangeListener != null){
			onCheckedChangeListener.onCheckedChanged(isToggled, true);
		}
		isChecked = isToggled;
		updateProgress(true);
	}

	/**
	 * A tap anywhere on the control flips the state and always notifies the listener.
	 */
	private void onClick() {
		logger.debug("onClick");
		isChecked = !isChecked;
		updateProgress(true);
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(isChecked, true);
		}
	}

	/**
	 * Clears a running slide before starting another so two animations do not both move the thumb.
	 * Without animation, the thumb jumps straight to the end that matches isChecked.
	 */
	private void updateProgress(boolean animate) {
		if (isAnimationPending) {
			thumb.clearAnimation();
		}
		if (animate) {
			thumb.startAnimation(new TransitionAnimation());
		} else {
			if (isChecked) {
				setViewPositionX(thumb, maxRightPosition);
			} else {
				setViewPositionX(thumb, minLeftPosition);
			}
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	/**
	 * Used by setChecked calls. The listener is notified only on a real change, with fromGui
	 * false, and before isChecked is updated.
	 */
	private void setChecked(boolean checked, boolean animate) {
		if(isChecked != checked && onCheckedChangeListener != null ) {
			onCheckedChangeListener.onCheckedChanged(checked, false);
		}
		isChecked = checked;
		updateProgress(animate);
	}

	public void setChecked(boolean checked) {
		setChecked(checked, false);
	}

	public void setCheckedWithAnimation(boolean checked) {
		setChecked(checked, true);
	}

	public void setOnCheckedChangeListener(
			OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	/**
	 * Slides the thumb over 100 ms from its current margin to the end that matches isChecked. The
	 * start and distance are captured at construction. Example: thumb at 12, checked,
	 * maxRightPosition 40 gives a distance of 28, and at interpolated time 0.5 the margin is 12 +
	 * 14 = 26.
	 */
	private class TransitionAnimation extends Animation implements
			Animation.AnimationListener {

		public float currentProgress = getViewPositionX(thumb);
		float distance;

		public TransitionAnimation() {
			if (isChecked) {
				distance = maxRightPosition - currentProgress;
			} else {
				distance = minLeftPosition - currentProgress;
			}
			setDuration(100);
			setAnimationListener(this);
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			setViewPositionX(thumb, (int) (currentProgress + (distance * interpolatedTime)));
		}

		/**
		 * These callbacks keep isAnimationPending in step so updateProgress knows whether to clear
		 * a slide in progress.
		 */
		@Override
		public void onAnimationStart(Animation animation) {
			isAnimationPending = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			isAnimationPending = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	@Override
	public boolean onPreDraw() {
		if (maxRightPosition == 0) {
			maxRightPosition = bg.getWidth() - thumb.getWidth();
			if (maxRightPosition != 0) {
				updateProgress(false);
			}
		} else {
			getViewTreeObserver().removeOnPreDrawListener(this);
		}
		
		return true;
	}
}
