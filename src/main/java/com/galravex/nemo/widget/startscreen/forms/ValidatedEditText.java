package com.galravex.nemo.widget.startscreen.forms;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.galravex.nemo.widget.startscreen.forms.validators.Validator;

/**
 * Form field that checks its text with a list of validators and shows the message of the first one
 * that fails.
 */
public class ValidatedEditText extends EditTextWithErrorPopup {

	private Validator[] validators = new Validator[0];

	/**
	 * Off until the form turns it on, which FormSupport does after the first failed submit.
	 */
	private boolean onLostFocusValidation = false;

	public ValidatedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the validators set before. They run in the given order.
	 */
	public void setValidators(Validator... validators) {
		this.validators = validators;
	}

	/**
	 * Checks the text with this field's validators. The first failing one sets its message as the
	 * error and the rest are not run; when all pass, the error is cleared.
	 * 
	 * @return true if every validator accepts the text
	 */
	public boolean validate() {
		Validator failedValidator = findFailedValidator(validators);
		if (failedValidator != null) {
			setError(getContext().getString(failedValidator.getErrorMessageResId()));
		} else {
			setError(null);
		}
		return failedValidator == null;
	}

	/**
	 * Checks the text with the given validators instead of this field's own. Nothing is shown, so
	 * their message ids are not used.
	 * 
	 * @return true if every given validator accepts the text
	 */
	public boolean validateWithValidators(Validator... validators) {
		return findFailedValidator(validators) == null;
	}

	public void enableOnLostFocusValidation(boolean enable) {
		onLostFocusValidation = enable;
	}

	private Validator findFailedValidator(Validator[] validators) {
		String text = getText().toString();
		for (Validator validator : validators) {
			if (!validator.validate(text)) {
				return validator;
			}
		}
		return null;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

		if (!focused && onLostFocusValidation) {
			validate();
		}
	}
}
