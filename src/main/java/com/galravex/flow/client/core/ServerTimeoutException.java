/*
 * Marks a server timeout as a subtype of ServerException, so a handler for ServerException also
 * receives it; constructors forward message and cause.
 */
package com.galravex.flow.client.core;

/**
 * The server timed out.
 */
public class ServerTimeoutException extends ServerException {
    private static final long serialVersionUID = -5070703636467802437L;

    public ServerTimeoutException() {
    }

    public ServerTimeoutException(String message) {
        super(message);
    }

    public ServerTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerTimeoutException(Throwable cause) {
        super(cause);
    }
}
