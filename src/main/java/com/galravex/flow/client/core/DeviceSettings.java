package com.galravex.flow.client.core;

/**
 * The device setting.
 */
public interface DeviceSettings extends Settings {

    /**
     * Creates a copy of the device settings.
     *
     * @return a copy of this resource
     */
    DeviceSettings clone();

    /**
     * Filter device settings by a query.
     *
     * @param query the query
     * @return filtered device settings list
     */
    DeviceSettings filterByQuery(final String query);
}
