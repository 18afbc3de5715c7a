package com.galravex.flow.client.core;

/**
 * The general settings.
 */
public interface GeneralSettings extends Settings {

    /**
     * Creates a clone of the settings resource.
     *
     * @return a copy of this resource
     */
    GeneralSettings clone();

    /**
     * sets query value
     * @param query query value
     *
     * @return the the same item
     */
    GeneralSettings setQuery(final String query);
}
