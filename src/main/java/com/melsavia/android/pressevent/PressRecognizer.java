package com.melsavia.android.pressevent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Use when you need to process onPress/onLongClick events. It will notify you
 * with onPress(true) event if user starts pressing button. It will also notify
 * you with onPress(false) if user: release the button, move his finger out of
 * button's area or if the gesture gets cancelled.
 */
public class PressRecognizer implements View.OnTouchListener {
	/**
	 * Measured in the view's own touch coordinates, on each axis separately rather than as a
	 * straight-line distance.
	 */
	private static final float maxMoveDistance = 10;
	private final OnPressListener onPressListener;
	/**
	 * A non-null value means a press is in progress and a matching onPress(false) is still owed.
	 */
	private MotionEvent keyDownEvent = null;

	public PressRecognizer(OnPressListener onPressListener) {
		this.onPressListener = onPressListener;
	}

	/**
	 * We manually calculate finger movement distance to avoid cancelling button
	 * press after too small or irrelevant by human (but relevant to system)
	 * movement. Motion events are not able to read finger's movement delta so
	 * we are forced to do this.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Only ACTION_DOWN can start a press, so moves or ups that arrive while no press is open
		// are ignored.
		if (keyDownEvent == null) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				onPressListener.onPress(view, true);
				keyDownEvent = MotionEvent.obtain(motionEvent);
			}
		} else {
			switch (motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Cancel is handled like a release, so the listener always receives its closing
				// false.
				onPressListener.onPress(view, false);
				keyDownEvent = null;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move of 10 or more on either axis ends the press. For example, dx=12 and dy=3
				// ends it, while dx=9 and dy=9 keeps it open.
				if (!isLargeMovement(motionEvent)) {
					onPressListener.onPress(view, false);
					keyDownEvent = null;
				}
				break;
			}
		}
		// Never consumes the event, so the view's own click and long-click handling still runs.
		return false;
	}

	// Returns true while the finger stays within maxMoveDistance of the down position
	private boolean isLargeMovement(MotionEvent midMotionEvent) {
		float dx = Math.abs(midMotionEvent.getX() - keyDownEvent.getX());
		float dy = Math.abs(midMotionEvent.getY() - keyDownEvent.getY());
		return dx < maxMoveDistance && dy < maxMoveDistance;
	}

}
