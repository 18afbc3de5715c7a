/*
 * Shows the item list from the fragment arguments and forwards item clicks to a caller-set
 * listener.
 */
package com.galravex.nemo.widget.customalertdialogs;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.googlecode.androidannotations.annotations.EFragment;

@EFragment
public class AlertDialogWithItemClickListener extends BaseAlertDialog {

	private OnClickListener onClickListener;

	@Override
	protected OnClickListener getItemClickListener() {
		// The forwarded which value is the tapped item's position in the items array. A null
		// listener makes the tap a no-op here.
		return new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onClickListener != null) {
					onClickListener.onClick(dialog, which);
				}
			}
		};
	}

	public void setOnItemClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

}
