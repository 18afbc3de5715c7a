package com.galravex.flow.client.core;

/**
 * Helper class for the {@link Label} API.
 */
public class LabelHelper {

    /**
     * Implemented natively. Returns a new label; it is not sent to the server.
     */
    public native static Label newLabel(final Client client);
}
