package com.galravex.flow.client.core;

/**
 * An access right granted to a user identified by a userID.
 */
public interface UserGrant {

    /**
     * Clone a copy of this object on the client.
     * @return cloned object, which is a {@link UserGrant} instance
     */
    UserGrant clone();

    /**
     * Returns whether the user ID is set on this object.
     * @return true if the user ID is set, otherwise false
     */
    boolean hasUserID();
    
    /**
     * Returns whether the details are set on this object.
     * @return true if the details are set, otherwise false
     */
    boolean hasDetails();

    /**
     * Returns whether the access right is set on this object.
     * @return true if the access right is set, otherwise false
     */
    boolean hasAccess();

    /**
     * Returns the user ID of the user granted access.
     * @return the user ID
     */
    String getUserID();

    /**
     * Sets the identifier of the user.
     *
     * @param userID the unique identifier of the user
     */
    void setUserID(String userID);

    /**
     * Returns the access right.
     * @return the access
     */
    AccessRight getAccess();

    /**
     * Sets the access right.
     *
     * @param access the access
     */
    void setAccess(AccessRight access);

    /**
     * Returns the details of the user associated with this object.
     *
     * @return a details of the associate user
     */
    UserGrant getDetails();

    /**
     * Removes this user grant.
     */
    void remove();

    /**
     * Updates this user grant with a new body.
     *
     * @param body the userGrant body
     */
    void update(final UserGrant body);
}
