/*
 * Unchecked FlowException subtype whose four constructors only forward message and cause, so
 * catching FlowException also catches this.
 */
package com.galravex.flow.client.core;

/**
 * The server failed to handle the request.
 */
public class ServerException extends FlowException {

    private static final long serialVersionUID = 1L;

    public ServerException() {
    }

    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerException(Throwable cause) {
        super(cause);
    }
}
