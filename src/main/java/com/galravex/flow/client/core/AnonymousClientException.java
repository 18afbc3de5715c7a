package com.galravex.flow.client.core;

/**
 * The request was received, but there is no credential available to perform it.
 */
public class AnonymousClientException extends FlowException {
    /**
     * Keep this value fixed; changing it makes previously serialized instances of this exception
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1724656842783996337L;

    public AnonymousClientException() {
    }

    public AnonymousClientException(String message) {
        super(message);
    }

    public AnonymousClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public AnonymousClientException(Throwable cause) {
        super(cause);
    }
}
