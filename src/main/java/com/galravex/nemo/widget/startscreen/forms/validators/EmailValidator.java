/*
 * Matches the whole string against Android's Patterns.EMAIL_ADDRESS and always reports the same
 * mail error resource instead of taking one in a constructor.
 */
package com.galravex.nemo.widget.startscreen.forms.validators;

import android.util.Patterns;

import com.calnevia.purelounge.R;

public class EmailValidator implements Validator {

    @Override
    public boolean validate(String s) {
        return Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    @Override
    public int getErrorMessageResId() {
        return R.string.mail_validation_error;
    }

}
