package com.galravex.flow.client.core;

import com.galravex.flow.client.users.Contacts;

/**
 * A group of contacts identified by a common label.
 */
public interface Label {

    /**
     * Returns a copy of the label.
     *
     * @return the labels
     */
    Label clone();

    /**
     * Returns whether the name is set on this object.
     *
     * @return true if the name is set, otherwise false
     */
    boolean hasName();

    /**
     * Returns whether the label ID is set on this object.
     *
     * @return true if the label ID is set, otherwise false
     */
    boolean hasLabelID();

    /**
     * Returns whether the contacts are set on this object.
     *
     * @return true if the contacts are set, otherwise false
     */
    boolean hasContacts();

    /**
     * Returns a friendly name of the label e.g. "set top boxes" or
     * "mom's contacts".
     *
     * @return the name of the label
     */
    String getName();

    /**
     * Sets a friendly name of the label e.g. "set top boxes" or "mom's
     * contacts".
     *
     * @param name the name to set
     */
    void setName(String name);

    /**
     * Returns the identifier of the label.
     *
     * @return the label ID
     */
    String getLabelID();

    /**
     * Sets the identifier of the label.
     *
     * @param labelID the label ID to set
     */
    void setLabelID(String labelID);

    /**
     * Returns the contacts embedded to this object.
     *
     * @return the contacts
     */
    Contacts getContacts();

    /**
     * Delete existing label
     */
    void remove();

    /**
     * Update existing label
     *
     * @param body label resource.
     */
    void update(Label body);
}
