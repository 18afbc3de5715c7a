package com.galravex.flow.client.core;

/**
 * The device user setting.
 */
public interface DeviceUserSettings extends Settings {

    /**
     * Creates a copy of the device user settings.
     *
     * @return a copy of this resource
     */
    DeviceUserSettings clone();

    /**
     * Filter device user settings by a query.
     *
     * @param query the query
     * @return filtered device user settings list
     */
    DeviceUserSettings filterByQuery(final String query);
}
