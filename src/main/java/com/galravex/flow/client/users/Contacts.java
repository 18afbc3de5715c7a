/*
 * A list of Contact entries that also exposes views of friends, non-friends, users and devices,
 * plus blocked users, pending requests and labels.
 */
package com.galravex.flow.client.users;

import com.galravex.flow.client.core.Label;

import java.util.List;

public interface  Contacts extends List<Contact>  {

    void addBlockedUsers(Users blockedUser);

    void addContacts(Contacts contacts);

    Contacts clone();

    Users getBlockedUsers();

    List<ContactRequest> getContactRequests();

    Contacts getDevices();

    Contacts getFriends();

    List<Label> getLabels();

    Contacts getNotFriends();

    Contacts getUsers();

    boolean hasBlockedUsers();

    boolean hasContactRequests();

    boolean hasDevices();

    boolean hasFriends();

    boolean hasLabels();

    boolean hasNotFriends();

    boolean hasUsers();

    /**
     * Creates an element of this list's type.
     */
    Contact newItem();
    
}
