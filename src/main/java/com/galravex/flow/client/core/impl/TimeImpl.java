/*
 * Java view of a native time object reached through cObject. Country code, current time and
 * current UTC time are read lazily: each getter or has-check tests its fetched flag and, if it is
 * unset, calls the matching native load before returning the cached field. Time zone and country
 * lists come straight from native calls, and finalize releases the native object.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Time;

import java.util.Date;

/**
 * @see Time
 */

public class TimeImpl implements Time{

    private String countryCode;
    private Date currentTime;
    private Date currentUtcTime;

    private boolean hasCountryCode;
    private boolean hasCurrentTime;
    private boolean hasCurrentUtcTime;

    /**
     * No Java code assigns these flags or the values above; the getters return whatever state the
     * native load methods leave, so a flag that stays false makes the next call load again.
     */
    private boolean isCountryCodeFetched;
    private boolean isCurrentTimeFetched;
    private boolean isCurrentUtcTimeFetched;
    protected long cObject;

    protected Client client;

    public TimeImpl(
        long cObject, ClientImpl client
    ) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }
    
    public native TimeImpl clone();

    @Override
    protected void finalize() {
        releaseCObject();
    }

    public native TimeZoneListImpl getAllTimeZones();

    public native CountryListImpl getCountries();

    public String getCountryCode() {
        if(!this.isCountryCodeFetched) {
            loadCountryCode();
        }
        return this.countryCode;
    }

    public Date getCurrentTime() {
        if(!this.isCurrentTimeFetched) {
            loadCurrentTime();
        }
        return this.currentTime;
    }

    public Date getCurrentUtcTime() {
        if(!this.isCurrentUtcTimeFetched) {
            loadCurrentUtcTime();
        }
        return this.currentUtcTime;
    }

    public native TimeZoneListImpl getTimeZonesForCountry();

    public native boolean hasAllTimeZones();

    public native boolean hasCountries();

    /**
     * Shares one fetched flag and one load call with getCountryCode, so whichever of the two runs
     * first triggers loadCountryCode.
     */
    public boolean hasCountryCode() {
        if(!this.isCountryCodeFetched) {
            loadCountryCode();
        }
        return this.hasCountryCode;
    }

    public boolean hasCurrentTime() {
        if(!this.isCurrentTimeFetched) {
            loadCurrentTime();
        }
        return this.hasCurrentTime;
    }

    public boolean hasCurrentUtcTime() {
        if(!this.isCurrentUtcTimeFetched) {
            loadCurrentUtcTime();
        }
        return this.hasCurrentUtcTime;
    }

    public native boolean hasTimeZonesForCountry();

    public native void loadCountryCode();

    public native void loadCurrentTime();

    public native void loadCurrentUtcTime();

    public native void releaseCObject();

    protected native void updateProperties();

}
