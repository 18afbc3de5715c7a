/*
 * Mock contact request with no state: getters return empty strings or false, and every has-check
 * reports false. accept and reject do nothing, so a request can be accepted or rejected any number
 * of times with no effect.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.ContactRequest;

/**
 * Mock implementation of {@link ContactRequest}
 */
public class ContactRequestImpl implements ContactRequest {

    @Override
    public ContactRequest clone() {
        return new ContactRequestImpl();
    }

    /**
     * Nothing changes here, so getFriendRequest and the other getters read the same before and
     * after.
     */
    @Override
    public void accept() {
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public boolean getFriendRequest() {
        return false;
    }

    @Override
    public String getMessage() {
        return "";
    }

    @Override
    public String getUserID() {
        return "";
    }

    @Override
    public String getUserName() {
        return "";
    }

    @Override
    public boolean hasDisplayName() {
        return false;
    }

    @Override
    public boolean hasFriendRequest() {
        return false;
    }

    @Override
    public boolean hasMessage() {
        return false;
    }

    @Override
    public boolean hasUserID() {
        return false;
    }

    @Override
    public boolean hasUserName() {
        return false;
    }

    @Override
    public void reject() {
    }

}
