package com.galravex.nemo.widget.startscreen.forms.validators;

public class MaxLengthValidator extends AbstractValidator {

    private int maxLength;

    public MaxLengthValidator(int maxLength, int errorMessageResId) {
        super(errorMessageResId);
        this.maxLength = maxLength;
    }

    @Override
    public boolean validate(String s) {
        // The limit itself passes: with 120, a 120 character string passes and 121 fails.
        return s.length() <= maxLength;
    }

}
