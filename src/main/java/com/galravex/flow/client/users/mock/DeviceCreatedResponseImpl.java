/*
 * Mock result of device creation that combines device details with session-token fields. The ID
 * and tokens are empty, the lifetime is 0, and every has-check is false. getDetails returns a new
 * DeviceImpl, and authenticate ignores its request and returns a new
 * AuthenticationTokenCreatedResponseImpl.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.AuthenticationTokenCreatedResponse;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.DeviceCreatedResponse;
import com.galravex.flow.client.users.TokenCredentials;

import java.util.Date;

/**
 * Mock implementation of {@link DeviceCreatedResponse}
 */
public class DeviceCreatedResponseImpl implements DeviceCreatedResponse {

    @Override
    public DeviceCreatedResponse clone() {
        return new DeviceCreatedResponseImpl();
    }

    @Override
    public Device getDetails() {
        return new DeviceImpl();
    }

    @Override
    public String getID() {
        return "";
    }

    @Override
    public Date getRememberMeExpiryDate() {
        // Returns a new current-time Date on each call, while hasRememberMeExpiryDate reports
        // false.
        return new Date();
    }

    @Override
    public String getRememberMeToken() {
        return "";
    }

    @Override
    public String getSessionToken() {
        return "";
    }

    @Override
    public int getSessionTokenLifeTime() {
        return 0;
    }

    @Override
    public boolean hasDetails() {
        return false;
    }

    @Override
    public boolean hasID() {
        return false;
    }

    @Override
    public boolean hasRememberMeExpiryDate() {
        return false;
    }

    @Override
    public boolean hasRememberMeToken() {
        return false;
    }

    @Override
    public boolean hasSessionToken() {
        return false;
    }

    @Override
    public boolean hasSessionTokenLifeTime() {
        return false;
    }

    @Override
    public AuthenticationTokenCreatedResponse authenticate(
            TokenCredentials request) {
        // request is never read, and no token from this response is passed on.
        return new AuthenticationTokenCreatedResponseImpl();
    }

}
