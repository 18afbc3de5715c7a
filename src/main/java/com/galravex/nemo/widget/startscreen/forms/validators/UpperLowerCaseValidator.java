package com.galravex.nemo.widget.startscreen.forms.validators;

public class UpperLowerCaseValidator extends AbstractValidator {

    public UpperLowerCaseValidator(int errorMessageResId) {
        super(errorMessageResId);
    }

    @Override
    public boolean validate(String password) {
        boolean hasUppercase = !password.equals(password.toLowerCase()); // differs from its lower case form only if it has upper case letters
        // Needs at least one letter of each case. Example: "aB1" passes, "ab1" fails.
        boolean hasLowercase = !password.equals(password.toUpperCase());
        return hasUppercase && hasLowercase;
    }

}
