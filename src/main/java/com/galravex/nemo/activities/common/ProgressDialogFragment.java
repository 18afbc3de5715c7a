package com.galravex.nemo.activities.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.calnevia.purelounge.R;

/**
 * Indeterminate "please wait" dialog shown while background work runs. The user cannot cancel it;
 * the owner dismisses it when the work ends.
 */
public class ProgressDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getString(R.string.please_wait));
		dialog.setIndeterminate(true);
		setCancelable(false);
		return dialog;
	}

}
