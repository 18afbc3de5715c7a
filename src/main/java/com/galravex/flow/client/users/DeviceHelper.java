package com.galravex.flow.client.users;

import com.galravex.flow.client.core.Client;

/**
 * JSNI bridge to the page's FlowRestSdk client. Each method runs in JavaScript against
 * client.getDeviceHelper().
 */
public class DeviceHelper {

    /**
     * Wraps userToken in registration credentials before binding. The $entry-wrapped callback only
     * logs, so the Java caller gets no result and no completion signal.
     */
    public native static void bindCurrentDeviceToUser(Client client, String userToken) /*-{
        var tokenCredentials = $wnd.FlowRestSdk.DeviceUserRegistrationCredentials.create();
        tokenCredentials.setUserToken(userToken);
        var callback = $entry(function(device) {
            $wnd.console.log("Successfully created new device with ID : " + device.getId());
        });
        client.getDeviceHelper().bindCurrentDeviceToUser(tokenCredentials, callback);
    }-*/;

    /**
     * Same as the token variant but binds with email and password. The outcome is only written to
     * the console.
     */
    public native static void bindCurrentDeviceToUserCredentials(Client client, String email, String password) /*-{
        var callback = $entry(function(device) {
            $wnd.console.log("Successfully created new device with ID : " + device.getId());
        });
        client.getDeviceHelper().bindCurrentDeviceToUser(email, password, callback);
    }-*/;

    /**
     * The only method here that returns synchronously. The bind methods do not wait, so this may
     * not reflect a bind still in progress.
     */
    public native static boolean isCurrentDeviceBoundToUser(Client client) /*-{
        return client.getDeviceHelper().isCurrentDeviceBoundToUser();
    }-*/;

    public native static Device newDevice(Client client)/*-{
        return client.getDeviceHelper().newDevice();
    }-*/;

    /**
     * Returns before unbinding completes. The callback only logs.
     */
    public native static void unbindCurrentDeviceFromUser(Client client) /*-{
        client.getDeviceHelper().unbindCurrentDeviceFromUser(function(){console.log('Device unbound')});
    }-*/;
}
