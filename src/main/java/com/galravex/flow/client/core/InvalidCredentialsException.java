/*
 * Unchecked through FlowException, so callers need not declare it. Each of the four constructors
 * only hands its message and cause to FlowException.
 */
package com.galravex.flow.client.core;

/**
 * The credentials given were not accepted.
 */
public class InvalidCredentialsException extends FlowException {

    private static final long serialVersionUID = 1L;

    public InvalidCredentialsException() {
    }

    public InvalidCredentialsException(String message) {
        super(message);
    }

    public InvalidCredentialsException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidCredentialsException(Throwable cause) {
        super(cause);
    }
}
