/*
 * Marks a busy service as a subtype of ServerException, so a catch of ServerException also catches
 * it; constructors just forward to the superclass.
 */
package com.galravex.flow.client.core;

/**
 * The service is busy.
 */
public class ServerBusyException extends ServerException {
    private static final long serialVersionUID = 8020688117805079861L;

    public ServerBusyException() {
    }

    public ServerBusyException(String message) {
        super(message);
    }

    public ServerBusyException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerBusyException(Throwable cause) {
        super(cause);
    }
}
