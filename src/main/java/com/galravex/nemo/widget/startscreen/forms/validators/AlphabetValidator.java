/*
 * Accepts a string only if every character is a letter or one of '.', '-' and '_' and its code is
 * at most 591; an empty string passes because the loop never runs.
 */
package com.galravex.nemo.widget.startscreen.forms.validators;

public class AlphabetValidator extends AbstractValidator {

    public AlphabetValidator(int errorMessageResId) {
        super(errorMessageResId);
    }

    public boolean validate(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // && binds tighter than ||, so a character fails if it is neither a letter nor one of
            // the three symbols, or if its code exceeds 591 even when it is a letter. For example,
            // "Jo-3" fails at '3'.
            if (!Character.isLetter(c) && c != '.' && c != '-' && c != '_'
                    || c > 591) {
                return false;
            }
        }
        return true;
    }

}
