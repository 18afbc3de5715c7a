package com.galravex.flow.client.core;

import java.util.List;

/**
 * Country information
 */
public interface Country {

    /**
     * Create a cloned instance of the object.
     *
     * @return the cloned instance
     */
    Country clone();

    /**
     * Returns whether the country name is set on this object.
     *
     * @return true if the country name is set, otherwise false
     */
    boolean hasName();

    /**
     * Returns whether the country code is set on this object.
     *
     * @return true if the country code is set, otherwise false
     */
    boolean hasCountryCode();

    /**
     * Returns whether the time zones are set on this object.
     *
     * @return true if the time zones are set, otherwise false
     */
    boolean hasTimeZones();

    /**
     * Returns the name of the country
     *
     * @return the country name
     */
    String getName();

    /**
     * Returns the country code
     *
     * @return the country code
     */
    String getCountryCode();

    /**
     * Returns all timezone information available for this country
     *
     * @return a list of timezones for this country
     */
    List<TimeZone> getTimeZones();
}
