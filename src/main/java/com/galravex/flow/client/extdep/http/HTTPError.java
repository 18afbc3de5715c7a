package com.galravex.flow.client.extdep.http;

public enum HTTPError {
	/** No error */
	NONE(0),
	/** Unspecified error */
	UNSPECIFIED(1),
	/** Request timed out */
	TIMEOUT(2);
	
	/**
	 * This is the error code passed to the native finish callback.
	 */
	public final int nativeValue;
	HTTPError(int nativeValue) {
		this.nativeValue = nativeValue;
	}
}
