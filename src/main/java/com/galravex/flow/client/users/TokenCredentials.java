/*
 * Login input for authenticate: a user name, password, remember-me token, remember-me flag and
 * device type. All five fields are settable and have has-checks, so an unset rememberMe can be
 * told from false.
 */
package com.galravex.flow.client.users;

public interface  TokenCredentials {

    TokenCredentials clone();

    DeviceTypeName getDeviceType();

    String getPassword();

    boolean getRememberMe();

    String getRememberMeToken();

    String getUserName();

    boolean hasDeviceType();

    boolean hasPassword();

    boolean hasRememberMe();

    boolean hasRememberMeToken();

    boolean hasUserName();

    void setDeviceType(DeviceTypeName deviceType);

    void setPassword(String password);

    void setRememberMe(boolean rememberMe);

    void setRememberMeToken(String rememberMeToken);

    void setUserName(String userName);
}
