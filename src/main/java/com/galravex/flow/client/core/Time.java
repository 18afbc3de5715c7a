package com.galravex.flow.client.core;

import java.util.Date;
import java.util.List;

/**
 * The current time at the server, with time zone and country information.
 */
public interface Time {

    /**
     * Clone object on the client.
     * @return cloned object, which is a {@link Time} instance
     */
    Time clone();

    /**
     * Returns whether the current time is set on this object.
     * @return true if the current time is set, otherwise false
     */
    boolean hasCurrentTime();

    /**
     * Returns whether the time zones available in specified country code
     * are set on this object.
     * @return true if the time zones available in specified country code are set, otherwise false
     */
    boolean hasTimeZonesForCountry();

    /**
     * Returns whether the the current UTC time is set on this object.
     * @return true if the current UTC time set, otherwise false
     */
    boolean hasCurrentUtcTime();

    /**
     * Returns whether the countries are set on this object.
     *
     * @return true if the countries are set, otherwise false
     */
    boolean hasCountries();

    /**
     * Returns whether the country code is set on this object.
     *
     * @return true if the country code is set, otherwise false
     */
    boolean hasCountryCode();

    /**
     * @return whether all time zones are set on this object
     */
    boolean hasAllTimeZones();

    /**
     * Returns the current time at the service.
     * @return the current time
     */
    Date getCurrentTime();

    /**
     * Returns the current UTC time at the service.
     * @return the current UTC time
     */
    Date getCurrentUtcTime();

    /**
     * Returns the country code.
     * @return the country code
     */
    String getCountryCode();

    /**
     * Returns a list of time zones available in the specified country.
     * @return a list of time zones in specified country
     */
    List<TimeZone> getTimeZonesForCountry();

    /**
     * Returns a list of all time zones available.
     * @return a list of all time zones
     */
    List<TimeZone> getAllTimeZones();

    /**
     * Returns a list of countries available.
     * @return a list of countries
     */
    List<Country> getCountries();
}
