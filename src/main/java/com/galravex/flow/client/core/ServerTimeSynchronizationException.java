package com.galravex.flow.client.core;

/**
 * Indicates that there was a problem with the user time
 * and they need to synchronise their clock with the current time from the service.
 */
public class ServerTimeSynchronizationException extends InvalidSessionException {
    /**
     * Subclass of InvalidSessionException, so generic invalid-session handlers also catch clock
     * problems; catch this first to treat clock skew separately.
     */
    private static final long serialVersionUID = 4119144184827490586L;

    public ServerTimeSynchronizationException() {
    }

    public ServerTimeSynchronizationException(String message) {
        super(message);
    }

    public ServerTimeSynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerTimeSynchronizationException(Throwable cause) {
        super(cause);
    }
}
