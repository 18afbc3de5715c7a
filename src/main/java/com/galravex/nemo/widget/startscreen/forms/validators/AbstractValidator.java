/*
 * Base for validators that receive their error message resource id in the constructor and return
 * that same id from getErrorMessageResId.
 */
package com.galravex.nemo.widget.startscreen.forms.validators;

public abstract class AbstractValidator implements Validator {
    int errorMessageResId;
    
    public AbstractValidator(int errorMessageResId) {
        this.errorMessageResId = errorMessageResId;
    }
    
    @Override
    public int getErrorMessageResId() {
        return errorMessageResId;
    }
}
