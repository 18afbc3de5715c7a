/*
 * Mock authentication methods that ignore every argument. Token authentication and
 * Facebook-session lookup return a new AuthenticationTokenCreatedResponseImpl, and starting a
 * Facebook login returns a new FacebookLoginRequestImpl.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.AuthenticationMethods;
import com.galravex.flow.client.users.AuthenticationTokenCreatedResponse;
import com.galravex.flow.client.users.ExternalLoginRequest;
import com.galravex.flow.client.users.FacebookLoginRequest;
import com.galravex.flow.client.users.TokenCredentials;

/**
 * Mock implementation of {@link AuthenticationMethods}
 */
public class AuthenticationMethodsImpl implements AuthenticationMethods {

    @Override
    public AuthenticationMethods clone() {
        // The class holds no state, so cloning just makes a new instance.
        return new AuthenticationMethodsImpl();
    }

    @Override
    public AuthenticationTokenCreatedResponse authenticate(TokenCredentials credentials) {
        // credentials is never read, so null or invalid input gets the same empty response.
        return new AuthenticationTokenCreatedResponseImpl();
    }

    @Override
    public AuthenticationTokenCreatedResponse getFacebookSessionToken(String oAuthToken) {
        return new AuthenticationTokenCreatedResponseImpl();
    }

    @Override
    public FacebookLoginRequest initiateFacebookLogin(ExternalLoginRequest details) {
        return new FacebookLoginRequestImpl();
    }

}
