/*
 * Groups two separate validator arrays, named for checks on input and on finish, each set through
 * the nested Builder.
 */
package com.galravex.nemo.application.config;

import com.galravex.nemo.widget.startscreen.forms.validators.Validator;

public class PasswordValidatorConfig {

    /**
     * Stays null until the matching builder method is called; calling that method with no
     * arguments stores an empty array instead.
     */
    private Validator[] onFinishValidators;

    private Validator[] onInputValidators;

    private PasswordValidatorConfig() {
    }

    public Validator[] getOnFinishValidators() {
        return onFinishValidators;
    }

    public Validator[] getOnInputValidators() {
        return onInputValidators;
    }

    public static class Builder {

        private PasswordValidatorConfig passwordValidatorConfig = new PasswordValidatorConfig();

        public Builder withOnFinishValidators(Validator... validators) {
            // The varargs array is stored as passed, so an array the caller hands over stays
            // shared with this config.
            passwordValidatorConfig.onFinishValidators = validators;
            return this;
        }

        public Builder withOnInputValidators(Validator... validators) {
            passwordValidatorConfig.onInputValidators = validators;
            return this;
        }

        public PasswordValidatorConfig build() {
            return passwordValidatorConfig;
        }

    }

}
