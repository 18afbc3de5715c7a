/*
 * Text-entry dialog for naming a stereo pair. It gives the base dialog its title, its default
 * message, a 40-character limit and the validators that control the positive button.
 */
package com.galravex.nemo.activities.nowplaying;

import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialogWithEditText;
import com.galravex.nemo.widget.customalertdialogs.validators.AlphabetValidator;
import com.galravex.nemo.widget.customalertdialogs.validators.MinLengthValidator;
import com.galravex.nemo.widget.customalertdialogs.validators.Validator;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EFragment
public class EditPairNameDialog extends BaseAlertDialogWithEditText {

    @Override
    protected String getDialogTitleDefault() {
        return getString(R.string.enter_stereo_pair_name);
    }

    @Override
    protected String getDefaultMessage() {
        return getString(R.string.new_stereo_pair);
    }

    @Override
    protected int getMessageMaxLength() {
        return 40;
    }

    @Override
    protected List<Validator> getValidatorsList() {
        List<Validator> validators = new ArrayList<>();
        // Both validators are handed positiveBtn, and the second also etMessage, taken from the
        // base class. Those fields must already be set when this list is built.
        validators.add(new MinLengthValidator(positiveBtn));
        validators.add(new AlphabetValidator(etMessage, positiveBtn));
        return validators;
    }

}
