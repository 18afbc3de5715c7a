/*
 * Reports that a requested resource is no longer available at the server; its constructors only
 * forward message and cause to FlowException.
 */
package com.galravex.flow.client.core;

/**
 * The requested resource is no longer available at the server.
 */
public class ResourceRemovedException extends FlowException {
    /**
     * Fixed serialization version identifier for this class.
     */
    private static final long serialVersionUID = -6745257752607448263L;

    public ResourceRemovedException() {
    }

    public ResourceRemovedException(String message) {
        super(message);
    }

    public ResourceRemovedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResourceRemovedException(Throwable cause) {
        super(cause);
    }
}
