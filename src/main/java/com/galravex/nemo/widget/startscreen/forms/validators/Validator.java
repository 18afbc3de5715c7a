/*
 * Contract shared by all validators: a pass or fail check on one string, plus the resource id of
 * the message to show when the check fails.
 */
package com.galravex.nemo.widget.startscreen.forms.validators;

public interface Validator {
    boolean validate(String string);
    int getErrorMessageResId();
}
