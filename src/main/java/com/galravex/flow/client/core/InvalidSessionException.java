package com.galravex.flow.client.core;

/**
 * The server has detected an invalid ID or password,
 * authenticating is required.
 */
public class InvalidSessionException extends FlowException {
    /**
     * Parent of ExpiredSessionException and ServerTimeSynchronizationException; catch blocks for
     * those must come before one for this type.
     */
    private static final long serialVersionUID = 2784366146847422974L;

    public InvalidSessionException() {
    }

    public InvalidSessionException(String message) {
        super(message);
    }

    public InvalidSessionException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidSessionException(Throwable cause) {
        super(cause);
    }
}
