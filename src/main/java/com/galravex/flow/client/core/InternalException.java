/*
 * Unchecked FlowException subtype. Its four constructors just forward message and cause, so a
 * catch of FlowException also takes it.
 */
package com.galravex.flow.client.core;

/**
 * The client library failed internally.
 */
public class InternalException extends FlowException {

    private static final long serialVersionUID = 1L;

    public InternalException() {
    }

    public InternalException(String message) {
        super(message);
    }

    public InternalException(String message, Throwable cause) {
        super(message, cause);
    }

    public InternalException(Throwable cause) {
        super(cause);
    }
}
