/*
 * Signals that a requested resource was not found, as a FlowException; each constructor passes its
 * message and cause straight to the superclass.
 */
package com.galravex.flow.client.core;

/**
 * The requested resource was not found.
 */
public class ResourceNotFoundException extends FlowException {
    /**
     * Serialization version identifier for this exception class.
     */
    private static final long serialVersionUID = -6091727723815504677L;

    public ResourceNotFoundException() {
    }

    public ResourceNotFoundException(String message) {
        super(message);
    }

    public ResourceNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResourceNotFoundException(Throwable cause) {
        super(cause);
    }
}
