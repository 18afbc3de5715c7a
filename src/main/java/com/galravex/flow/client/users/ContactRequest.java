/*
 * Represents a pending contact or friend request from another user, with their identity and
 * message, and resolved by calling accept or reject.
 */
package com.galravex.flow.client.users;

public interface  ContactRequest {

    void accept();

    ContactRequest clone();

    String getDisplayName();

    boolean getFriendRequest();

    String getMessage();

    String getUserID();

    String getUserName();

    boolean hasDisplayName();

    boolean hasFriendRequest();

    boolean hasMessage();

    boolean hasUserID();

    boolean hasUserName();

    void reject();
}
