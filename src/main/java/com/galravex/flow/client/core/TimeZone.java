package com.galravex.flow.client.core;

import java.util.Date;

/**
 * Time zone information
 */
public interface TimeZone {

    /**
     * Create a cloned instance of the object.
     *
     * @return the cloned instance
     */
    TimeZone clone();

    /**
     * Returns whether the name is set on this object.
     *
     * @return true if the name is set, otherwise false
     */
    boolean hasName();

    /**
     * Returns whether the time zone ID is set on this object.
     *
     * @return true if the time zone ID is set, otherwise false
     */
    boolean hasTimeZoneID();

    /**
     * Returns whether the details time zone is set on this object.
     *
     * @return true if the details time zone ID is set, otherwise false
     */
    boolean hasDetails();

    /**
     * Returns whether the offset is set on this object.
     *
     * @return true if the offset is set, otherwise false
     */
    boolean hasOffset();

    /**
     * Returns whether the current time in this time zone is set on this object.
     *
     * @return true if the current time in this time zone is set, otherwise false
     */
    boolean hasCurrentTime();

    /**
     * Returns whether the current UTC time is set on this object.
     *
     * @return true if the current UTC time is set, otherwise false
     */
    boolean hasCurrentUtcTime();

    /**
     * Returns the name of this time zone e.g. "UTC"
     *
     * @return the name
     */
    String getName();

    /**
     * Returns the identifier for this time zone type e.g. "UTC"
     *
     * @return the time zone identifier
     */
    String getTimeZoneID();

    /**
     * Returns the optional time zone details of the selected time zone
     *
     * @return the time zone details
     */
    TimeZone getDetails();

    /**
     * Returns the offset of the time zone from the UTC time
     *
     * @return the offset duration
     */
    long getOffset();

    /**
     * Returns the current time in this time zone.
     *
     * @return the current time
     */
    Date getCurrentTime();

    /**
     * Returns the current UTC time.
     *
     * @return the current UTC time
     */
    Date getCurrentUtcTime();
}
