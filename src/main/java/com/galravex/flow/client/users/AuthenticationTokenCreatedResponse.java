/*
 * Describes the tokens returned after login: a session token with an int lifetime and a
 * remember-me token with an expiry date, each paired with a has-check.
 */
package com.galravex.flow.client.users;

import java.util.Date;

public interface  AuthenticationTokenCreatedResponse {

    AuthenticationTokenCreatedResponse clone();
    
    Date getRememberMeExpiryDate();
    
    String getRememberMeToken();
    
    String getSessionToken();
    
    int getSessionTokenLifeTime();
    
    boolean hasRememberMeExpiryDate();
    
    boolean hasRememberMeToken();
    
    boolean hasSessionToken();
    
    boolean hasSessionTokenLifeTime();
}
