/*
 * Mock contact collection built on ArrayList, so ordinary list calls such as add and get use real
 * in-memory storage. The Contacts-specific methods keep nothing: the sub-collection getters return
 * new ContactsImpl or UsersImpl objects, list getters return immutable empty lists, has-checks
 * return false, and the add methods ignore their arguments.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.users.Contact;
import com.galravex.flow.client.users.ContactRequest;
import com.galravex.flow.client.users.Contacts;
import com.galravex.flow.client.users.Users;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mock implementation of {@link Contacts}
 */
public class ContactsImpl extends ArrayList<Contact> implements Contacts {

    public ContactsImpl() {
    }

    @Override
    public Contacts clone() {
        // Overrides ArrayList.clone by returning a new empty ContactsImpl, so contacts added to
        // this list are not carried into the clone.
        return new ContactsImpl();
    }

    @Override
    public Contact newItem() {
        // Only builds a ContactImpl; the item is not added to this list.
        return new ContactImpl();
    }

    /**
     * blockUsersList is ignored, and getBlockedUsers keeps returning a new UsersImpl.
     */
    @Override
    public void addBlockedUsers(Users blockUsersList) {
    }

    /**
     * The entries of contacts are not copied in; only the inherited add or addAll would store
     * them.
     */
    @Override
    public void addContacts(Contacts contacts) {
    }

    @Override
    public Users getBlockedUsers() {
        return new UsersImpl();
    }

    @Override
    public List<ContactRequest> getContactRequests() {
        return Collections.emptyList();
    }

    @Override
    public Contacts getDevices() {
        return new ContactsImpl();
    }

    @Override
    public Contacts getFriends() {
        return new ContactsImpl();
    }

    @Override
    public List<Label> getLabels() {
        return Collections.emptyList();
    }

    @Override
    public Contacts getNotFriends() {
        return new ContactsImpl();
    }

    @Override
    public Contacts getUsers() {
        return new ContactsImpl();
    }

    @Override
    public boolean hasBlockedUsers() {
        return false;
    }

    @Override
    public boolean hasContactRequests() {
        return false;
    }

    @Override
    public boolean hasDevices() {
        return false;
    }

    @Override
    public boolean hasFriends() {
        return false;
    }

    @Override
    public boolean hasLabels() {
        return false;
    }

    @Override
    public boolean hasNotFriends() {
        return false;
    }

    @Override
    public boolean hasUsers() {
        return false;
    }
}
