/*
 * Signals a network-level problem as a FlowException; its four constructors pass their message and
 * cause to the superclass unchanged.
 */
package com.galravex.flow.client.core;

/**
 * There was a network level problem.
 */
public class NetworkException extends FlowException {
    private static final long serialVersionUID = 4107739091764580729L;

    /**
     * Implicitly calls the superclass no-argument constructor.
     */
    public NetworkException() {
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
