package com.galravex.flow.client.core;

/**
 * The client's local storage could not be read or written.
 */
public class StorageException extends FlowException {

    private static final long serialVersionUID = 1L;

    public StorageException() {
    }

    public StorageException(String message) {
        super(message);
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }

    public StorageException(Throwable cause) {
        super(cause);
    }
}
