/*
 * Implements Country with no data: the name and country code are empty strings, getTimeZones
 * returns an immutable empty list, and every has* check returns false. Adding to the time-zone
 * list throws UnsupportedOperationException, since Collections.emptyList cannot be changed.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.Country;
import com.galravex.flow.client.core.TimeZone;

import java.util.Collections;
import java.util.List;

public class CountryImpl implements Country {

    @Override
    public Country clone() {
        return new CountryImpl();
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getCountryCode() {
        return "";
    }

    @Override
    public List<TimeZone> getTimeZones() {
        return Collections.emptyList();
    }


    @Override
    public boolean hasName() {
        return false;
    }

    @Override
    public boolean hasCountryCode() {
        return false;
    }

    @Override
    public boolean hasTimeZones() {
        return false;
    }
    
}
