/*
 * Wraps a visible device held in native code, reached through a long handle, and exposes its
 * device, user and messaging-address details. The five string properties load lazily: each getter
 * and its matching has-check test a per-property fetched flag, call the native load method only
 * while that flag is false, and then return the cached field. The device, user and address objects
 * and their has-checks go to native code on every call. When the object is finalized,
 * releaseCObject is called.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowmessaging.impl.FlowMessagingAddressImpl;
import com.galravex.flow.client.users.VisibleDevice;

public class VisibleDeviceImpl implements VisibleDevice {
    protected long cObject;
    protected Client client;

    /**
     * One fetched flag per lazily loaded property. All start false, so the first getter or
     * has-check call for a property runs its native load.
     */
    private boolean isDeviceIDFetched;
    private boolean isDeviceNameFetched;
    private boolean isDeviceTypeFetched;
    private boolean isUserIDFetched;
    private boolean isUserNameFetched;

    /**
     * Each has-flag sits beside its string. Before any load, the flag is false and the string is
     * null, which are the Java defaults.
     */
    private boolean hasDeviceID;
    private String deviceID;
    private boolean hasDeviceName;
    private String deviceName;
    private boolean hasDeviceType;
    private String deviceType;
    private boolean hasUserID;
    private String userID;
    private boolean hasUserName;
    private String userName;

    public VisibleDeviceImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        // The native updateProperties runs as the last constructor step, after cObject and client
        // are set.
        updateProperties();
    }

    @Override
    public native VisibleDeviceImpl clone();

    @Override
    protected void finalize() {
        // Runs when the garbage collector finalizes this object, handing over to the native
        // release.
        releaseCObject();
    }

    @Override
    public native DeviceImpl getDevice();

    @Override
    public String getDeviceID() {
        // Example: the first call finds the flag false and runs loadDeviceID. Later calls return
        // the field directly once the flag is true; if the native load leaves the flag false,
        // every call loads again. The has-check shares this same flag.
        if (!isDeviceIDFetched) {
            loadDeviceID();
        }

        return deviceID;
    }

    @Override
    public String getDeviceName() {
        if (!isDeviceNameFetched) {
            loadDeviceName();
        }

        return deviceName;
    }

    @Override
    public String getDeviceType() {
        if (!isDeviceTypeFetched) {
            loadDeviceType();
        }

        return deviceType;
    }

    @Override
    public native FlowMessagingAddressImpl getFlowMessagingAddress();

    @Override
    public native UserImpl getUser();

    @Override
    public String getUserID() {
        if (!isUserIDFetched) {
            loadUserID();
        }

        return userID;
    }

    @Override
    public String getUserName() {
        if (!isUserNameFetched) {
            loadUserName();
        }

        return userName;
    }

    @Override
    public native boolean hasDevice();

    @Override
    public boolean hasDeviceID() {
        if (!isDeviceIDFetched) {
            loadDeviceID();
        }

        return hasDeviceID;
    }

    @Override
    public boolean hasDeviceName() {
        if (!isDeviceNameFetched) {
            loadDeviceName();
        }

        return hasDeviceName;
    }

    @Override
    public boolean hasDeviceType() {
        if (!isDeviceTypeFetched) {
            loadDeviceType();
        }

        return hasDeviceType;
    }

    @Override
    public native boolean hasFlowMessagingAddress();

    @Override
    public native boolean hasUser();

    @Override
    public boolean hasUserID() {
        if (!isUserIDFetched) {
            loadUserID();
        }

        return hasUserID;
    }

    @Override
    public boolean hasUserName() {
        if (!isUserNameFetched) {
            loadUserName();
        }

        return hasUserName;
    }

    /**
     * The load methods are public, so a caller can run one directly and bypass the fetched-flag
     * check that the getters apply.
     */
    public native void loadDeviceID();

    public native void loadDeviceName();

    public native void loadDeviceType();

    public native void loadUserID();

    public native void loadUserName();

    public native void releaseCObject();

    protected native void updateProperties();
}
