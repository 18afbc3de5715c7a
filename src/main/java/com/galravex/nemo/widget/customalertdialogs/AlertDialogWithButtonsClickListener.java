/*
 * Lets callers attach positive and neutral button listeners to the dialog fragment at any time.
 * The base dialog receives wrapper listeners that forward each click to whichever listener is
 * stored when the click happens.
 */
package com.galravex.nemo.widget.customalertdialogs;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.googlecode.androidannotations.annotations.EFragment;

@EFragment
public class AlertDialogWithButtonsClickListener extends BaseAlertDialog {

	private OnClickListener onPositiveButtonClickListener;
	private OnClickListener onNeutralButtonClickListener;

	@Override
	protected OnClickListener getPositiveButtonClickListener() {
		// The wrapper reads the field at click time, so a listener set after the dialog was built
		// still gets the click. With no listener set, the click is ignored here.
		return new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onPositiveButtonClickListener != null) {
					onPositiveButtonClickListener.onClick(dialog, which);
				}
			}
		};
	}


	public void setOnPositiveButtonClickListener(OnClickListener onPositiveButtonClickListener) {
		this.onPositiveButtonClickListener = onPositiveButtonClickListener;
	}


	@Override
	protected OnClickListener getNeutralButtonClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onNeutralButtonClickListener != null) {
					onNeutralButtonClickListener.onClick(dialog, which);
				}
			}
		};
	}


	/**
	 * Stores the listener that the neutral button's wrapper forwards to.
	 */
	public void setOnNeutralButtonClickListener(OnClickListener onNegativeButtonClickListener) {
		this.onNeutralButtonClickListener = onNegativeButtonClickListener;
	}

}
