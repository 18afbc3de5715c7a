/*
 * Implements the core Error type, whose fully qualified name keeps it distinct from
 * java.lang.Error. Code, message and details are empty strings, and each has* check returns false.
 */
package com.galravex.flow.client.core.mock;

public class ErrorImpl implements com.galravex.flow.client.core.Error {

	@Override
	public com.galravex.flow.client.core.Error clone() {
		return new ErrorImpl();
	}

	@Override
	public String getErrorCode() {
		return "";
	}

	@Override
	public String getErrorMessage() {
		return "";
	}

	@Override
	public String getErrorDetails() {
		return "";
	}

	@Override
	public boolean hasErrorCode() {
		return false;
	}

	@Override
	public boolean hasErrorMessage() {
		return false;
	}

	@Override
	public boolean hasErrorDetails() {
		return false;
	}

}
