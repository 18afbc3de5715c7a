package com.galravex.flow.client.users;

import com.galravex.flow.client.core.Client;

/**
 * Helper class for the {@link TokenCredentials} API.
 */
public class TokenCredentialsHelper {

    /**
     * Implemented natively. Returns new token credentials; they are not sent to the server.
     */
    public native static TokenCredentials newTokenCredentials(Client client);
}
