package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.AccessRight;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.UserGrant;

/**
 * Provides additional information on a user having access to a resource.
 * 
 * @see UserGrant
 */

public class UserGrantImpl implements UserGrant{

    /**
     * Lazily loaded properties: the isFetched flags decide when getAccess, getUserID, hasAccess
     * and hasUserID call the native loads.
     */
    private AccessRight access;
    private String userID;

    private boolean hasAccess;
    private boolean hasUserID;

    private boolean isAccessFetched;
    private boolean isUserIDFetched;
    protected long cObject;

    protected Client client;

    public UserGrantImpl(
        long cObject, ClientImpl client
    ) {
        // Both fields are set before updateProperties runs, so the native call sees them.
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }
    
    public native UserGrantImpl clone();

    @Override
    protected void finalize() {
        // The native object is released when the garbage collector finalizes this grant.
        releaseCObject();
    }

    /**
     * The level of access granted.
     * 
     * @return level of access granted
     */
    public AccessRight getAccess() {
        // getAccess and hasAccess both trigger loadAccess. While isAccessFetched stays false, each
        // call loads again.
        if(!this.isAccessFetched) {
            loadAccess();
        }
        return this.access;
    }

    public native UserGrantImpl getDetails();

    /**
     * The unique identifier of the user that the access rights are granted to.
     * 
     * @return the unique identifier of the user that the access rights are
     *         granted to
     */
    public String getUserID() {
        if(!this.isUserIDFetched) {
            loadUserID();
        }
        return this.userID;
    }

    /**
     * An indication of whether the object has "access" information.
     * @return true if the "access" information exists
     */
    public boolean hasAccess() {
        if(!this.isAccessFetched) {
            loadAccess();
        }
        return this.hasAccess;
    }

    public native boolean hasDetails();

    /**
     * An indication of whether the object has "userID" information.
     * @return true if the "userID" information exists
     */
    public boolean hasUserID() {
        if(!this.isUserIDFetched) {
            loadUserID();
        }
        return this.hasUserID;
    }

    public native void loadAccess();

    public native void loadUserID();

    public native void releaseCObject();

    /**
     * Removes the item from the server.
     */
    public native void remove();

    /**
     * Sets the "access" information.
     *
     * @param access
     */
    public native void setAccess(
        AccessRight access
    );

    /**
     * Sets the "userID" information.
     *
     * @param userID
     */
    public native void setUserID(
        String userID
    );

    /**
     * Sends the item to the server to apply all previous changes.
     *
     * @param userGrant
     */
    public native void update(UserGrant userGrant );

    protected native void updateProperties();

}
