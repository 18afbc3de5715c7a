/*
 * Declares the ways to log in: token credentials, a Facebook token, or a Facebook flow started
 * with a login request, most yielding session-token responses.
 */
package com.galravex.flow.client.users;

public interface  AuthenticationMethods {

    AuthenticationMethods clone();
    
    AuthenticationTokenCreatedResponse authenticate(TokenCredentials credentials);
    
    AuthenticationTokenCreatedResponse getFacebookSessionToken(String facebookToken);
    
    FacebookLoginRequest initiateFacebookLogin(ExternalLoginRequest loginRequest);
}
