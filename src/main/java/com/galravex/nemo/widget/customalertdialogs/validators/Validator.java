/*
 * Common contract for input checks, which return true when the string is acceptable.
 */
package com.galravex.nemo.widget.customalertdialogs.validators;

public interface Validator {
	public boolean validate(String s);
}
