package com.galravex.nemo.widget.startscreen.forms.validators;

public class MinLengthValidator extends AbstractValidator {

    private int minLength;

    public MinLengthValidator(int minLength, int errorMessageResId) {
        super(errorMessageResId);
        this.minLength = minLength;
    }

    @Override
    public boolean validate(String s) {
        // The limit itself passes: with 8, "abcdefgh" passes and "abcdefg" fails.
        return s.length() >= minLength;
    }

}
