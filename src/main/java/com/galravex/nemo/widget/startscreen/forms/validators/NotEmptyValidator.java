/*
 * Rejects only null and "". A whitespace-only string such as " " passes.
 */
package com.galravex.nemo.widget.startscreen.forms.validators;

public class NotEmptyValidator extends AbstractValidator {

    public NotEmptyValidator(int errorMessageResId) {
        super(errorMessageResId);
    }

    @Override
    public boolean validate(String s) {
        return s != null && !s.isEmpty();
    }

}
