/*
 * Checks input against a character whitelist and mirrors the result in the UI, setting a tooltip
 * error on the edit text and the enabled state of a second view.
 */
package com.galravex.nemo.widget.customalertdialogs.validators;

import android.view.View;
import android.widget.EditText;

import com.calnevia.purelounge.R;

public class AlphabetValidator implements Validator {

	private View viewToBeDisabled;
	private EditText editTextToShowError;

	public AlphabetValidator(EditText editTextToShowError,
			View viewToBeDisabled) {
		this.editTextToShowError = editTextToShowError;
		this.viewToBeDisabled = viewToBeDisabled;
	}

	@Override
	public boolean validate(String s) {
		boolean isValid = true;
		// Whole-string match over characters 0x20 to 0x80, minus semicolon, colon and backslash.
		// The star lets an empty string pass.
		String regex = "[\\x20-\\x80&&[^;:\\\\]]*";
		if (s.matches(regex)) {
			editTextToShowError.setError(null);
			viewToBeDisabled.setEnabled(true);
		} else {
			editTextToShowError
					.setError(editTextToShowError.getContext().getString(
							R.string.wrong_character_tooltip));
			viewToBeDisabled.setEnabled(false);
			isValid = false;
		}

		return isValid;
	}

}
