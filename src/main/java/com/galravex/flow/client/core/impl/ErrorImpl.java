package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;

/**
 * ErrorImpl errors in {@link Client} returned responses from methods in {@link com.galravex.flow.client.core.Flow} class.
 * <p>
 * Refer to Flow Cloud API schemas for full details.
 * </p>
 */
public class ErrorImpl implements com.galravex.flow.client.core.Error {
    /**
     * Handle to the native object that every native method here works through; finalize passes it
     * to releaseCObject.
     */
    protected long cObject;
    protected Client client;

	private String errorCode;
	private boolean hasErrorCode;
	private boolean isErrorCodeFetched;
	private String errorDetails;
	private boolean hasErrorDetails;
	private boolean isErrorDetailsFetched;
	private String errorMessage;
	private boolean hasErrorMessage;
	private boolean isErrorMessageFetched;

    /**
	 * Creates ErrorImpl.
	 *
	 * @param client
	 *            The FlowClient
	 */
    public ErrorImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;

        // Runs only after cObject and client are assigned, so the native code sees both.
        updateProperties();
    }

    /**
	 * Clone this instance.
	 *
	 * @return The cloned {@link ErrorImpl}
	 */
    @Override
    public native ErrorImpl clone();

    @Override
    protected void finalize() {
        // Release is tied to garbage collection; since releaseCObject is public, an earlier
        // explicit call means it runs again here.
        releaseCObject();
    }

    protected native void updateProperties();

	/**
	 * Gets the errorCode.
	 *
	 * @return ErrorCode
	 */
	@Override
	public String getErrorCode() {

		// Lazy load. Nothing in Java sets isErrorCodeFetched, so loadErrorCode must set it or
		// every call loads again.
		if (!isErrorCodeFetched) {
			loadErrorCode();
		}

		return this.errorCode;	}

	public native void loadErrorCode();

	/**
	 * Gets the errorDetails.
	 *
	 * @return ErrorDetails
	 */
	@Override
	public String getErrorDetails() {

		if (!isErrorDetailsFetched) {
			loadErrorDetails();
		}

		return this.errorDetails;	}

	public native void loadErrorDetails();

	/**
	 * Gets the errorMessage.
	 *
	 * @return ErrorMessage
	 */
	@Override
	public String getErrorMessage() {

		if (!isErrorMessageFetched) {
			loadErrorMessage();
		}

		return this.errorMessage;	}

	public native void loadErrorMessage();

	/**
	 * Return `true` if the `errorCode` JSON property is present, loading it
	 * first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasErrorCode() {

		// Shares the fetch flag with getErrorCode, so whichever is called first does the single
		// load.
		if (!isErrorCodeFetched) {
			loadErrorCode();
		}

		return this.hasErrorCode;
	}

	/**
	 * Return `true` if the `errorDetails` JSON property is present, loading it
	 * first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasErrorDetails() {

		if (!isErrorDetailsFetched) {
			loadErrorDetails();
		}

		return this.hasErrorDetails;
	}

	/**
	 * Return `true` if the `errorMessage` JSON property is present, loading it
	 * first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasErrorMessage() {

		if (!isErrorMessageFetched) {
			loadErrorMessage();
		}

		return this.hasErrorMessage;
	}

    public native void releaseCObject();
}
