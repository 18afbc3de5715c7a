/*
 * Holds account details behind a native handle: the user name, password, active flag and trial
 * flag are each read lazily. The first get or has call runs a native loader, and the Java getters
 * then return its results from private fields. Setters are native and write through the handle,
 * leaving the Java-side caches untouched.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.JukeUser;

public class JukeUserImpl implements JukeUser {

    protected long cObject;
    protected Client client;

    public JukeUserImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    protected void finalize() {
        releaseCObject();
    }
    
    //
    // ValueType methods
    //
    
    @Override
    public native JukeUserImpl clone();

    // getUserName()
    private boolean hasUserName;
    /**
     * No Java code sets this flag, so while it stays false every getUserName or hasUserName call
     * reruns loadUserName.
     */
    private boolean isUserNameFetched;
    private String userName;

    @Override
    public String getUserName() {
        if (!isUserNameFetched) {
            loadUserName();
        }
        return userName;
    }

    @Override
    public boolean hasUserName() {
        if (!isUserNameFetched) {
            loadUserName();
        }
        return hasUserName;
    }

    // getPassword()
    private boolean hasPassword;
    private boolean isPasswordFetched;
    private String password;

    @Override
    public String getPassword() {
        if (!isPasswordFetched) {
            loadPassword();
        }
        return password;
    }

    @Override
    public boolean hasPassword() {
        if (!isPasswordFetched) {
            loadPassword();
        }
        return hasPassword;
    }

    /**
     * isActive defaults to false, so getIsActive alone cannot tell an inactive user from a value
     * that is unloaded or absent; hasIsActive makes that distinction.
     */
    private boolean hasIsActive;
    private boolean isIsActiveFetched;
    private boolean isActive;

    @Override
    public boolean getIsActive() {
        if (!isIsActiveFetched) {
            loadIsActive();
        }
        return isActive;
    }

    @Override
    public boolean hasIsActive() {
        if (!isIsActiveFetched) {
            loadIsActive();
        }

        return hasIsActive;
    }

    /**
     * Same lazy pattern and false default as the active flag, loaded by loadIsTrial.
     */
    private boolean hasIsTrial;
    private boolean isIsTrialFetched;
    private boolean isTrial;

    @Override
    public boolean getIsTrial() {
        if (!isIsTrialFetched) {
            loadIsTrial();
        }
        return isTrial;
    }

    @Override
    public boolean hasIsTrial() {
        if (!isIsTrialFetched) {
            loadIsTrial();
        }

        return hasIsTrial;
    }

    /**
     * A value already cached by getUserName stays as it was after this call unless the native side
     * also updates the private fields.
     */
    @Override
    public native void setUserName(String username);

    @Override
    public native void setPassword(String password);

    @Override
    public native void setIsActive(boolean active);

    @Override
    public native void setIsTrial(boolean trial);

    public native void loadUserName();

    public native void loadPassword();

    public native void loadIsActive();

    public native void loadIsTrial();

    protected native void updateProperties();

    public native void releaseCObject();
}
