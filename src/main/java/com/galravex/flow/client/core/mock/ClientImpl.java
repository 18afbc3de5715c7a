/*
 * Implements Client without any session. The login, logout, renewal, locale and server methods
 * accept their arguments and change nothing, so isLoggedIn, isUserLoggedIn and isDeviceLoggedIn
 * report false even right after a login call. The getters still return non-null objects, building
 * a fresh APIImpl, DeviceImpl, UserImpl or login request on each call. No order of calls is needed
 * and no instance is shared between calls.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.API;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.ExternalLoginRequest;
import com.galravex.flow.client.users.FacebookLoginRequest;
import com.galravex.flow.client.users.User;
import com.galravex.flow.client.users.mock.DeviceImpl;
import com.galravex.flow.client.users.mock.FacebookLoginRequestImpl;
import com.galravex.flow.client.users.mock.UserImpl;

import java.util.Date;

public class ClientImpl implements Client {
    
    @Override
    public API getAPI() {
        // A new APIImpl is built per call; since APIImpl holds no state, separate results behave
        // the same.
        return new APIImpl();
    }

	@Override
	public void setLocale(String locale) {
	}

	@Override
	public void resume() {
	}

    @Override
    public void synchronizeServerTime() {
    }
    
    @Override
    public void setServer(String address, String basePath, String path) {
    }
    
    @Override
    public void logoutUser() {
    }
    
    @Override
    public boolean isLoggedIn() {
        return false;
    }
    
    @Override
    public boolean isUserLoggedIn() {
        return false;
    }

    @Override
    public boolean isDeviceLoggedIn() {
        return false;
    }

    /**
     * A new DeviceImpl is returned even though isDeviceLoggedIn is false, so a non-null result
     * does not show that a device is logged in.
     */
    @Override
    public Device getLoggedInDevice() {
        return new DeviceImpl();
    }
    
    @Override
    public User getLoggedInUser() {
        return new UserImpl();
    }
    
    @Override
    public FacebookLoginRequest startFacebookLogin(ExternalLoginRequest callback) {
        return new FacebookLoginRequestImpl();
    }

    @Override
    public void completeFacebookLogin(FacebookLoginRequest facebookLogin, String token, Date expiry, boolean allowEmail) {
    }
    
    /**
     * flowAppURL is not read; every input gives an empty string.
     */
    @Override
    public String getRedirectionTarget(String flowAppURL) {
        return "";
    }
    
    @Override
    public void loginAsDevice(String deviceID, String password, String customerID, String proposition, String shortServer, String longServer) {
    }
    
    @Override
    public void loginAsUser(String username, String password, boolean keepMeLoggedIn) {
    }

    @Override
    public void loginAsUserOnCurrentDevice(String username, String password, boolean keepMeLoggedIn) {
    }

    @Override
    public void renewSession() {
    }
    
    @Override
    public void logout() {
    }
    
}
