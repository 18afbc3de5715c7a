package com.galravex.flow.client.core;

/**
 * Indicates that a 3rd party access token has expired and
 * the user has to log in again or refresh the access token.
 */
public class ExpiredThirdPartySessionException extends FlowException {
    /**
     * Extends FlowException directly, not InvalidSessionException, so invalid-session handlers
     * never catch this and it needs its own handling.
     */
    private static final long serialVersionUID = 876937629280795809L;

    public ExpiredThirdPartySessionException() {
    }

    public ExpiredThirdPartySessionException(String message) {
        super(message);
    }

    public ExpiredThirdPartySessionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExpiredThirdPartySessionException(Throwable cause) {
        super(cause);
    }
}
