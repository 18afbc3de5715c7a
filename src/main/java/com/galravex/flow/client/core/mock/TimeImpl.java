/*
 * Implements Time with fixed answers. Every list is empty, the country code is empty, and every
 * has* check reports false. Both current-time getters return the device clock at the moment of the
 * call. clone builds a fresh instance because the object holds no state.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.Country;
import com.galravex.flow.client.core.Time;
import com.galravex.flow.client.core.TimeZone;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TimeImpl implements Time {

	@Override
	public Time clone() {
		return new TimeImpl();
	}

	@Override
	public List<TimeZone> getAllTimeZones() {
		return Collections.emptyList();
	}

	@Override
	public List<Country> getCountries() {
		return Collections.emptyList();
	}

	@Override
	public String getCountryCode() {
		return "";
	}

	@Override
	public Date getCurrentTime() {
		return new Date();
	}

	@Override
	public Date getCurrentUtcTime() {
		// A Date holds an instant with no zone, so this equals what getCurrentTime returns; UTC
		// only affects how the value is formatted.
		return new Date();
	}

	@Override
	public List<TimeZone> getTimeZonesForCountry() {
		return Collections.emptyList();
	}

	@Override
	public boolean hasAllTimeZones() {
		return false;
	}

	@Override
	public boolean hasCountries() {
		return false;
	}

	@Override
	public boolean hasCountryCode() {
		return false;
	}

	@Override
	public boolean hasCurrentTime() {
		return false;
	}

	@Override
	public boolean hasCurrentUtcTime() {
		return false;
	}

	@Override
	public boolean hasTimeZonesForCountry() {
		return false;
	}

}
