package com.galravex.flow.client.core;

/**
 * The request could not be completed due to a conflict with the current state of the target resource.
 */
public class ConflictException extends FlowException {
    /**
     * Keep this value stable, or instances serialized with the old value are rejected on
     * deserialization.
     */
    private static final long serialVersionUID = -77353265720468685L;

    public ConflictException() {
    }

    public ConflictException(String message) {
        super(message);
    }

    public ConflictException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConflictException(Throwable cause) {
        super(cause);
    }
}
