package com.galravex.flow.client.core;

/**
 * The request could not be completed due to a version conflict with the resource on the server.
 */
public class VersionConflictException extends FlowException {
    /**
     * Extends FlowException, not ConflictException, so ConflictException handlers never catch
     * version conflicts; catch it separately.
     */
    private static final long serialVersionUID = -3578900460277041694L;

    public VersionConflictException() {
    }

    public VersionConflictException(String message) {
        super(message);
    }

    public VersionConflictException(String message, Throwable cause) {
        super(message, cause);
    }

    public VersionConflictException(Throwable cause) {
        super(cause);
    }
}
