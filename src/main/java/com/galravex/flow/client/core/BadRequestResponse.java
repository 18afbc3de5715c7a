package com.galravex.flow.client.core;

import java.util.List;

/**
 * Response to a bad request.
 */
public interface BadRequestResponse {

    /**
     * Clones this object on the client.
     *
     * @return cloned object, which is a {@link com.galravex.flow.client.core.BadRequestResponse core.BadRequestResponse} instance
     */
    BadRequestResponse clone();

    /**
     * Returns whether the error message is set on this object.
     *
     * @return true if the error message is set, otherwise false
     */
    boolean hasErrorMessage();

    /**
     * Returns the error code.
     *
     * @return the error code
     */
    int getErrorCode();

    /**
     * Returns whether the error code is set on this object.
     *
     * @return true if the error code is set, otherwise false
     */
    boolean hasErrorCode();

    /**
     * Returns the explanation of the error.
     *
     * @return the error message
     */
    String getErrorMessage();

    /**
     * Returns the names of the fields that had invalid content.
     *
     * @return the invalid fields
     */
    List<String> getInvalidFields();

    /**
     * Returns whether the invalid fields are set on this object.
     *
     * @return true if the invalid fields are set, otherwise false
     */
    boolean hasInvalidFields();

    /**
     * Returns the number of PIN attempts left.
     *
     * @return the remaining PIN attempts left
     */
    int getPINAttemptsLeft();

    /**
     * Returns whether the remaining PIN attempts left is set on this object.
     *
     * @return true if the remaining PIN attempts left is set, otherwise false
     */
    boolean hasPINAttemptsLeft();

    /**
     * Returns the errorCode sent by other parties.
     *
     * @return the external error Code
     */
    String getExternalErrorCode();

    /**
     * Returns whether the external error code is set on this object.
     *
     * @return true if the external error code is set, otherwise false
     */
    boolean hasExternalErrorCode();
}
