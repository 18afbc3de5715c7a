package com.galravex.flow.client.core;

import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.ExternalLoginRequest;
import com.galravex.flow.client.users.FacebookLoginRequest;
import com.galravex.flow.client.users.User;

import java.util.Date;

/**
 * The client interface. The default client is returned by
 * {@link Core#getDefaultClient()}.
 */
public interface Client {

    /**
     * Returns the regular API instance.
     * @return the API
     */
    API getAPI();

    /**
     * Set the detected locale to <code>locale</code>.
     * @param locale detected locale
     */
    void setLocale(String locale);

    /**
     * Returns the logged in user on this client if present.
     * @return the logged in user
     */
    User getLoggedInUser();

    /**
     * Returns whether the client is logged in as a user.
     * @return true if logged in, otherwise false
     */
    boolean isUserLoggedIn();

    /**
     * Returns whether the client is logged in as a device.
     * @return true if logged in, otherwise false
     */
    boolean isDeviceLoggedIn();

    /**
     * Returns whether the client is logged in.
     * @return true if logged in, otherwise false
     */
    boolean isLoggedIn();

    /**
     * Returns the logged in device on this client if present.
     * @return the logged in device
     */
    Device getLoggedInDevice();

    /**
     * Login as a device with the device credentials given.
     * @param id device id
     * @param model device model
     * @param version firmware version
     * @param serialNr device serial nr
     * @param UPnPUUID the device upnp uuid
     * @param locale the preferred locale
     */
    void loginAsDevice(String id, String model, String version, String serialNr, String UPnPUUID, String locale);

    /**
     * Login as a user with the user credentials given.
     * @param email the email address of the user
     * @param password the password
     * @param stayLoggedIn whether to stay logged in
     */
    void loginAsUser(String email, String password, boolean stayLoggedIn);

    /**
     * Login as a user with the user credentials given on the current device.
     * @param email the email address of the user
     * @param password the password
     * @param stayLoggedIn whether to stay logged in
     */
    void loginAsUserOnCurrentDevice(String email, String password, boolean stayLoggedIn);

    /**
     * Logout the user.
     */
    void logoutUser();

    /**
     * Logout.
     */
    void logout();

    /**
     * Synchronize the local time with the server time.
     */
    void synchronizeServerTime();

    /**
     * Renew the session.
     */
    void renewSession();

    /**
     * Sets the server to specified {@code host} and {@code port}.
     *
     * @param host the host
     * @param port the port
     * @param prefix the prefix
     */
    void setServer(String host, String port, String prefix);

    /**
     * Resumes the client.
     */
    void resume();

    /**
     * Creates a FacebookLoginRequest and fills in missing information.
     * @param request the request provided by the caller
     * @return the FacebookLoginRequest object with missing information filled in
     */
    FacebookLoginRequest startFacebookLogin(ExternalLoginRequest request);

    /**
     * Completes Facebook login.
     * @param request the FacebookLoginRequest object already sent to the backend
     * @param token the Facebook token we got from Facebook
     * @param expiryDate Facebook token expiry date
     * @param stayLoggedIn whether to stay logged in
     */
    void completeFacebookLogin(FacebookLoginRequest request, String token, Date expiryDate, boolean stayLoggedIn);

    /**
     * Returns the redirection target for the device.
     * @param redirectUrl redirection URL
     * @return the redirection target URL
     */
    String getRedirectionTarget(String redirectUrl);
}
