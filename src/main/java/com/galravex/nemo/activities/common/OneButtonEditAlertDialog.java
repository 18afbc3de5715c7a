/*
 * Edit-text alert dialog with no neutral button label and a single minimum-length validator on its
 * input.
 */
package com.galravex.nemo.activities.common;

import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialogWithEditText;
import com.galravex.nemo.widget.customalertdialogs.validators.MinLengthValidator;
import com.galravex.nemo.widget.customalertdialogs.validators.Validator;

import java.util.ArrayList;
import java.util.List;

@EFragment
public class OneButtonEditAlertDialog extends BaseAlertDialogWithEditText {

	@Override
    protected int getNeutralBtnTextResId() {
		return 0;
	}

	@Override
	protected List<Validator> getValidatorsList() {
		List<Validator> validators = new ArrayList<Validator>();
		// The validator is built around positiveBtn from the base class, and each call builds a
		// new list.
		validators.add(new MinLengthValidator(positiveBtn));
		return validators;
	}
	
}
