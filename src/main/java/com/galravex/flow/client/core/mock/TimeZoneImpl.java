/*
 * Implements TimeZone with fixed answers. Names and IDs are empty, the offset is 0, and every has*
 * check reports false. Both time getters return the device clock at the call. clone and getDetails
 * each return a new instance rather than this one, so identity comparisons with the original fail.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.TimeZone;

import java.util.Date;

public class TimeZoneImpl implements TimeZone {

	@Override
	public TimeZone clone() {
		return new TimeZoneImpl();
	}

	@Override
	public Date getCurrentTime() {
		return new Date();
	}

	@Override
	public Date getCurrentUtcTime() {
		return new Date();
	}

	@Override
	public TimeZone getDetails() {
		return new TimeZoneImpl();
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public long getOffset() {
		return 0;
	}

	@Override
	public String getTimeZoneID() {
		return "";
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
	public boolean hasDetails() {
		return false;
	}

	@Override
	public boolean hasName() {
		return false;
	}

	@Override
	public boolean hasOffset() {
		return false;
	}

	@Override
	public boolean hasTimeZoneID() {
		return false;
	}
}
