/*
 * Models one contact-list entry that can carry a user, a device or both, plus display name, friend
 * flag, status, labels and a message. Each readable field pairs a getter with a has-check, so an
 * unset value can be told from a default such as false for getIsFriend. Setters change single
 * fields, update takes a User as its source, and remove acts on this entry.
 */
package com.galravex.flow.client.users;

import com.galravex.flow.client.core.ContactStatus;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowmessaging.FlowMessagingAddress;

import java.util.List;

public interface  Contact {

    Contact clone();

    Device getDevice();

    String getDeviceID();

    String getDeviceName();

    String getDeviceType();

    String getDisplayName();

    FlowMessagingAddress getFlowMessagingAddress();

    boolean getIsFriend();

    List<Label> getLabels();

    String getMessage();

    ContactStatus getStatus();

    User getUser();

    String getUserID();

    String getUserName();

    List<User> getUsers();

    boolean hasDevice();

    boolean hasDeviceID();

    boolean hasDeviceName();

    boolean hasDeviceType();

    boolean hasDisplayName();

    boolean hasFlowMessagingAddress();

    boolean hasIsFriend();

    boolean hasLabels();

    boolean hasMessage();

    boolean hasStatus();

    boolean hasUser();

    boolean hasUserID();

    boolean hasUserName();

    boolean hasUsers();

    void remove();

    void setDeviceID(String deviceID);

    void setDeviceName(String deviceName);

    void setDeviceType(String deviceType);

    void setDisplayName(String displayName);

    void setIsFriend(boolean isFriend);

    void setMessage(String message);

    void setStatus(ContactStatus status);

    void setUserID(String userID);

    void setUserName(String userName);

    /**
     * Accepts a User, not a Contact, as its source.
     */
    void update(User user);
}
