package com.galravex.flow.client.core;

/**
 * The server has detected an invalid ID or expired session.
 * Authenticating is required.
 */
public class ExpiredSessionException extends InvalidSessionException {
    /**
     * Subclass of InvalidSessionException, so handlers catching that type also receive
     * expired-session failures unless caught earlier.
     */
    private static final long serialVersionUID = -1612797729027483910L;

    public ExpiredSessionException() {
    }

    public ExpiredSessionException(String message) {
        super(message);
    }

    public ExpiredSessionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExpiredSessionException(Throwable cause) {
        super(cause);
    }
}
