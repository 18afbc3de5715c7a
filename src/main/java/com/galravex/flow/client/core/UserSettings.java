package com.galravex.flow.client.core;

/**
 * The user setting.
 */
public interface UserSettings extends Settings {
    /**
     * Creates a copy of the user settings.
     *
     * @return a copy of this resource
     */
    UserSettings clone();

    /**
     * Filter user settings by a query.
     *
     * @param query the query
     * @return filtered user settings list
     */
    UserSettings filterByQuery(final String query);
}
