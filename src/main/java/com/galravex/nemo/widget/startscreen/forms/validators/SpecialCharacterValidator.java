/*
 * Passes when the password contains at least one character from the listed set, so an empty
 * password fails.
 */
package com.galravex.nemo.widget.startscreen.forms.validators;

public class SpecialCharacterValidator  extends AbstractValidator {

    public SpecialCharacterValidator(int errorMessageResId) {
        super(errorMessageResId);
    }

    @Override
    public boolean validate(String password) {
        // Special Characters contains only following special characters: !#$%&'()*+,-./:;<=>?@[/]^_{|}~
        String specialCharacterMathcer = "!#$%&'()*+,-./:;<=>?@[/]^_{|}~"; 
        // Returns on the first match. For example, "abc!" returns true at index 3, while "abc1"
        // scans every character and returns false.
        for (int i=0;i<password.length();i++) {
            char character = password.charAt(i);
            if (specialCharacterMathcer.contains(String.valueOf(character))) {
                return true;
            }
        }
        return false;
    }

}
