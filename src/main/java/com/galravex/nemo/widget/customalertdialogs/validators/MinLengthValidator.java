/*
 * Enables the given view only while the input is non-empty and returns the same verdict. No error
 * text is shown.
 */
package com.galravex.nemo.widget.customalertdialogs.validators;

import android.view.View;

public class MinLengthValidator implements Validator {

	private View viewToBeDisabled;

	public MinLengthValidator(View viewToBeDisabled) {
		this.viewToBeDisabled = viewToBeDisabled;
	}

	@Override
	public boolean validate(String s) {
		boolean isValid = true;
		if (s.length() > 0) {
			viewToBeDisabled.setEnabled(true);
		} else {
			viewToBeDisabled.setEnabled(false);
			isValid = false;
		}

		return isValid;
	}

}
