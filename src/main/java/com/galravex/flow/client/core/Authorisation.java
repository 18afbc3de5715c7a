package com.galravex.flow.client.core;

/**
 * An item of the list {@link Authorisations}.
 */
public interface Authorisation {

    /**
     * Create a cloned instance of the object.
     *
     * @return the cloned instance
     */
    Authorisation clone();

    /**
     * Returns whether the consumer key is set on this object.
     *
     * @return true if the consumer key is set, otherwise false
     */
    boolean hasConsumerKey();

    /**
     * Returns whether the consumer secret is set on this object.
     *
     * @return true if the consumer secret is set, otherwise false
     */
    boolean hasConsumerSecret();

    /**
     * Returns whether the group type is set on this object.
     *
     * @return true if the group type is set, otherwise false
     */
    boolean hasGroupType();

    /**
     * Returns whether the name is set on this object.
     *
     * @return true if the name is set, otherwise false
     */
    boolean hasName();

    /**
     * Returns the consumer key.
     *
     * @return the consumer key
     */
    String getConsumerKey();

    /**
     * Returns the consumer secret.
     *
     * @return the consumer secret
     */
    String getConsumerSecret();

    /**
     * Returns the group type.
     *
     * @return the group type
     */
    String getGroupType();

    /**
     * Returns the name of the authorised client.
     *
     * @return the consumer display name
     */
    String getName();

    /**
     * Sets the consumer key.
     *
     * @param consumerKey the consumer key
     */
    void setConsumerKey(String consumerKey);

    /**
     * Sets the consumer secret.
     *
     * @param consumerSecret the consumer secret
     */
    void setConsumerSecret(String consumerSecret);

    /**
     * Sets the group type.
     *
     * @param groupType the group type
     */
    void setGroupType(String groupType);

    /**
     * Sets the name of the authorised client.
     *
     * @param name the name
     */
    void setName(String name);
}
