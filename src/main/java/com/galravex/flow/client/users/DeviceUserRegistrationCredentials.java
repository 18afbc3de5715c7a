/*
 * Carries the user token that Device.assignOwner takes to register an owner.
 */
package com.galravex.flow.client.users;

public interface  DeviceUserRegistrationCredentials {

    DeviceUserRegistrationCredentials clone();

    String getUserToken();

    boolean hasUserToken();

    void setUserToken(String userToken);
}
