/*
 * Returned when a device is added: combines the new device's id and details with the same session
 * and remember-me token fields as AuthenticationTokenCreatedResponse, and can itself authenticate
 * with credentials.
 */
package com.galravex.flow.client.users;

import java.util.Date;

public interface  DeviceCreatedResponse {

    AuthenticationTokenCreatedResponse authenticate(TokenCredentials credentials);

    DeviceCreatedResponse clone();

    Device getDetails();

    String getID();

    Date getRememberMeExpiryDate();

    String getRememberMeToken();

    String getSessionToken();

    int getSessionTokenLifeTime();

    boolean hasDetails();

    boolean hasID();

    boolean hasRememberMeExpiryDate();

    boolean hasRememberMeToken();

    boolean hasSessionToken();

    boolean hasSessionTokenLifeTime();
}
