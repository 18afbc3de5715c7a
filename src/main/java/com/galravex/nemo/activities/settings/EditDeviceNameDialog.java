/*
 * Dialog for renaming a device. It supplies the base text-entry dialog with a title, a
 * 40-character limit and two validators that watch the positive button.
 */
package com.galravex.nemo.activities.settings;

import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialogWithEditText;
import com.galravex.nemo.widget.customalertdialogs.validators.AlphabetValidator;
import com.galravex.nemo.widget.customalertdialogs.validators.MinLengthValidator;
import com.galravex.nemo.widget.customalertdialogs.validators.Validator;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EFragment
public class EditDeviceNameDialog extends BaseAlertDialogWithEditText {

    @Override
    protected String getDialogTitleDefault() {
        return getString(R.string.edit_name);
    }

    @Override
    protected List<Validator> getValidatorsList() {
        List<Validator> validators = new ArrayList<Validator>();
        // Both validators receive the base class's positive button, which they are given to
        // control. The list is built anew on each call.
        validators.add(new MinLengthValidator(positiveBtn));
        validators.add(new AlphabetValidator(etMessage, positiveBtn));

        return validators;
    }

    @Override
    protected int getMessageMaxLength() {
        return 40;
    }
}
