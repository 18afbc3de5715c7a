package com.galravex.flow.client.core;

/**
 * An error returned in a response.
 */
public interface Error {

    /**
     * Create a cloned instance of the object.
     *
     * @return the cloned instance
     */
    Error clone();

    /**
     * Returns whether the error code is set on this object.
     *
     * @return true if the error code is set, otherwise false
     */
    boolean hasErrorCode();

    /**
     * Returns whether the error details is set on this object.
     *
     * @return true if the error details is set, otherwise false
     */
    boolean hasErrorDetails();

    /**
     * Returns whether the error message is set on this object.
     *
     * @return true if the error message is set, otherwise false
     */
    boolean hasErrorMessage();

    /**
     * Returns the error code
     *
     * @return the error code
     */
    String getErrorCode();

    /**
     * Returns more verbose error details if available (optional)
     *
     * @return the error details
     */
    String getErrorDetails();

    /**
     * Returns the explanation of the error
     *
     * @return the error message
     */
    String getErrorMessage();
}
