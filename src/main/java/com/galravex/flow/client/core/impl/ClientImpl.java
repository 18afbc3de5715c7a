/*
 * Acts as the native-backed client session. It hands out the API wrapper and the logged-in user
 * and device, and reports login state. It also performs user, device and Facebook logins, logout,
 * session renewal, server and locale setup, server time synchronisation and resume. Apart from the
 * constructor and finalize, every method is native. Unlike the other wrappers here, its
 * constructor only stores the handle, does not call updateProperties, and the class keeps no
 * client reference of its own.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.users.ExternalLoginRequest;
import com.galravex.flow.client.users.FacebookLoginRequest;
import com.galravex.flow.client.users.impl.DeviceImpl;
import com.galravex.flow.client.users.impl.FacebookLoginRequestImpl;
import com.galravex.flow.client.users.impl.UserImpl;

import java.util.Date;

public class ClientImpl implements Client {

    // Handle to the native peer object
    protected long cObject;

    /**
     * updateProperties is declared below but is never called from Java code in this class.
     */
    public ClientImpl(long cObject) {
        this.cObject = cObject;
    }

    /**
     * Release of the native peer depends on the garbage collector running finalize, which may
     * happen late or not at all.
     */
    @Override
    protected void finalize() {
        releaseCObject();
    }

    protected native void updateProperties();

    public native void releaseCObject();

    @Override
    public native APIImpl getAPI();


    @Override
    public native UserImpl getLoggedInUser();


    @Override
    public native DeviceImpl getLoggedInDevice();


    @Override
    public native boolean isLoggedIn();


    @Override
    public native boolean isUserLoggedIn();


    @Override
    public native boolean isDeviceLoggedIn();


    /**
     * limitSessionCount is passed straight through to the native login.
     */
    @Override
    public native void loginAsUser(String emailOrUsername, String password, boolean limitSessionCount);


    @Override
    public native void loginAsUserOnCurrentDevice(String emailOrUsername, String password, boolean limitSessionCount);


    /**
     * All six device credentials are passed as strings.
     */
    @Override
    public native void loginAsDevice(String imei, String deviceId, String deviceAlias, String username, String password,String deviceTypeName);


    @Override
    public native void logout();


    @Override
    public native void logoutUser();


    /**
     * Facebook login is split across two calls. This one takes an ExternalLoginRequest and returns
     * a FacebookLoginRequestImpl.
     */
    @Override
    public native FacebookLoginRequestImpl startFacebookLogin(ExternalLoginRequest request);


    /**
     * Takes a FacebookLoginRequest together with a code, an expiry Date and the session-limit
     * flag.
     */
    @Override
    public native void completeFacebookLogin(FacebookLoginRequest request,String code, Date expires, boolean limitSessionCount);


    @Override
    public native void renewSession();


    /**
     * The server, port and context are all passed as strings, so the port is not range-checked
     * here.
     */
    @Override
    public native void setServer(String server, String port, String context);


    @Override
    public native void synchronizeServerTime();


    @Override
    public native void setLocale(String locale);


    @Override
    public native void resume();


    @Override
    public native String getRedirectionTarget(String device);

}
