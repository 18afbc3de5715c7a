/*
 * Lets fragment arguments choose the button label resources, falling back to the platform yes and
 * no strings.
 */
package com.galravex.nemo.widget.customalertdialogs;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;

@EFragment
public class AlertDialogWithCustomButtonsNames extends AlertDialogWithButtonsClickListener {

	@FragmentArg
	protected int positiveBtnResId;
	@FragmentArg
	protected int neutralBtnResId;


	@Override
	protected int getPositiveBtnTextResId() {
		// Zero is treated as unset. For example, with no positiveBtnResId argument the field stays
		// 0 and the label becomes android.R.string.yes.
		return positiveBtnResId != 0 ? positiveBtnResId : android.R.string.yes;
	}


	@Override
	protected int getNeutralBtnTextResId() {
		return neutralBtnResId != 0 ? neutralBtnResId : android.R.string.no;
	}

}
