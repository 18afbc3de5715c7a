/*
 * Checked exception carrying an integer error code next to its message; toString prints both.
 */
package com.calnevia.upnp;

/**
 * Base class for all possible UPnP errors
 *
 */
public class UPnPException extends Exception {

    int errorCode;
    String description;

    public UPnPException(int errorCode, String description) {
        super(description);

        this.errorCode = errorCode;
    }

    /**
     * Keeps the cause, so the underlying failure stays available through getCause.
     */
    public UPnPException(int errorCode, String description, Throwable cause) {
        super(description, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The description printed here is getMessage, the text passed to super in either constructor.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UPnPException");
        sb.append("{errorCode=").append(errorCode);
        sb.append(", description=").append(super.getMessage());
        sb.append('}');
        return sb.toString();
    }

}
