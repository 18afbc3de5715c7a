/*
 * Unchecked through FlowException. Each of the four constructors only passes message and cause up,
 * so catching FlowException also catches this.
 */
package com.galravex.flow.client.core;

/**
 * The server rejected the request as malformed or invalid.
 */
public class BadRequestException extends FlowException {

    private static final long serialVersionUID = 1L;

    public BadRequestException() {
    }

    public BadRequestException(String message) {
        super(message);
    }

    public BadRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public BadRequestException(Throwable cause) {
        super(cause);
    }
}
