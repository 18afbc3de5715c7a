package com.galravex.flow.client.core;

/**
 * Base of the client's failures. Unchecked, since the native calls that raise it declare nothing.
 */
public class FlowException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FlowException() {
    }

    public FlowException(String message) {
        super(message);
    }

    public FlowException(String message, Throwable cause) {
        super(message, cause);
    }

    public FlowException(Throwable cause) {
        super(cause);
    }
}
