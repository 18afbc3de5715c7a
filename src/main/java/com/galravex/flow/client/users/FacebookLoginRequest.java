/*
 * Holds a Facebook login begun by AuthenticationMethods.initiateFacebookLogin: an app id and
 * permissions, plus a token and expiry that the caller can set. completeFacebookLogin takes the
 * updated request and returns session tokens.
 */
package com.galravex.flow.client.users;

import java.util.Date;
import java.util.List;

public interface  FacebookLoginRequest {

    FacebookLoginRequest clone();

    AuthenticationTokenCreatedResponse completeFacebookLogin(FacebookLoginRequest updatedRequest);

    String getAppID();

    List<String> getPermissions();

    String getToken();

    Date getTokenExpiry();

    boolean hasAppID();

    boolean hasPermissions();

    boolean hasToken();

    boolean hasTokenExpiry();

    void setAppID(String appId);

    void setToken(String token);

    void setTokenExpiry(Date tokenExpiry);
}
