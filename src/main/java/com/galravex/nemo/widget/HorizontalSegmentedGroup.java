/*
 * Draws a horizontal radio group as segmented buttons: each time the checked button changes, every
 * child is restyled with a bold font if checked and a background picked from its own state and its
 * neighbours'. The restyling runs from an inner checked-change listener that wraps any client
 * listener, so it always runs before the client is told. Every child must be a RadioButton, or the
 * casts throw ClassCastException. Until the first change, the children keep whatever fonts and
 * backgrounds the layout gave them.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calnevia.purelounge.R;

/** TEXT SEGMENTED GROUP */
public class HorizontalSegmentedGroup extends RadioGroup {

	public HorizontalSegmentedGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs);
		// Passing null still installs the wrapping listener below, so restyling works even when no
		// client listener is ever set.
		setOnCheckedChangeListener(null);
	}

	public HorizontalSegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnCheckedChangeListener(null);
	}

	public HorizontalSegmentedGroup(Context context) {
		super(context);
		setOnCheckedChangeListener(null);
	}

	public void setOnCheckedChangeListener(
			final OnCheckedChangeListener listener) {
		// Each call replaces the previous wrapper, so a client listener set later keeps the
		// restyling and drops only the earlier client listener.
		OnCheckedChangeListener l = new OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				updateItems(group);
				if (listener != null) {
					listener.onCheckedChanged(group, checkedId);
				}
			}
		};
		super.setOnCheckedChangeListener(l);
	}

	/**
	 * Each child is restyled, not just the old and new checked ones, because a neighbour's
	 * background depends on whether the button beside it is checked.
	 */
	private void updateItems(RadioGroup group) {
		final int itemsCount = group.getChildCount();
		for (int i = 0; i < itemsCount; i++) {
			updateFont(group, i);
			updateItemBackground(group, i);
		}
	}

	private void updateFont(RadioGroup group, int position) {
		final RadioButton radioButton = (RadioButton) group
				.getChildAt(position);
		radioButton
				.setTypeface(radioButton.isChecked()
						? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	private void updateItemBackground(RadioGroup group, int position) {
		final RadioButton currentRadioButton = (RadioButton) group
				.getChildAt(position);
		RadioButton nextRadioButton = null;
		RadioButton prevRadioButton = null;
		// Next stays null for the last child and previous stays null for the first, and the
		// background rules rely on those nulls to spot the ends.
		if (position < getChildCount() - 1) {
			nextRadioButton = (RadioButton) group.getChildAt(position + 1);
		}
		if (position > 0) {
			prevRadioButton = (RadioButton) group.getChildAt(position - 1);
		}
		final int bgResId = getBGDrawableResIdForButton(prevRadioButton,
				currentRadioButton, nextRadioButton);
		currentRadioButton.setBackgroundResource(bgResId);
	}

	/**
	 * Example with three buttons and the middle one checked: the first is unchecked with no
	 * previous button, so it gets unselected; the middle is checked and has a next button, so it
	 * gets selected; the last is unchecked and its previous button is checked, so it gets
	 * last_selected_left.
	 */
	private static int getBGDrawableResIdForButton(
			RadioButton prevRadioButton, RadioButton currentRadioButton,
			RadioButton nextRadioButton) {
		int resId;
		if (currentRadioButton.isChecked()) {
			resId = getBGDrawableResIdForCheckedButton(nextRadioButton);
		} else {
			resId = getBGDrawableResIdForUncheckedButton(prevRadioButton,
					nextRadioButton);
		}
		return resId;
	}

	private static int getBGDrawableResIdForUncheckedButton(
			RadioButton prevRadioButton, RadioButton nextRadioButton) {

		// The order of these tests matters: "previous checked" must be tested before the plain
		// last-item case, so a last button beside a checked one gets last_selected_left rather
		// than last_unselected.
		if (prevRadioButton == null && nextRadioButton != null) {
			return R.drawable.wifi_radio_unselected;
		} else if (prevRadioButton != null
				&& prevRadioButton.isChecked()
				&& nextRadioButton != null) {
			return R.drawable.wifi_radio_selected_left;
		} else if (prevRadioButton != null
				&& prevRadioButton.isChecked()) {
			return R.drawable.wifi_radio_last_selected_left;
		} else if (prevRadioButton != null && nextRadioButton == null) {
			return R.drawable.wifi_radio_last_unselected;
		} else {
			return R.drawable.wifi_radio_unselected;
		}
	}

	private static int getBGDrawableResIdForCheckedButton(
			RadioButton nextRadioButton) {
		return nextRadioButton != null ? R.drawable.wifi_radio_selected
				: R.drawable.wifi_radio_last_selected;
	}
}
