/*
 * Live radio item built on ContentItemImpl that holds no values of its own. Getters return empty
 * strings, zero, a fresh Date or new default objects, and every has-method reports false.
 * getOndemands links this type to LiveRadioOndemandsImpl, whose listing methods also return new
 * empty lists.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.LiveRadioOndemands;

import java.util.Date;

public class LiveRadioItemImpl extends ContentItemImpl implements LiveRadioItem {

	@Override
	public LiveRadioItem clone() {
		return new LiveRadioItemImpl();
	}

	/**
	 * Returns a new instance, not this, so details fetched twice are two distinct objects.
	 */
	@Override
	public LiveRadioItem getDetails() {
		return new LiveRadioItemImpl();
	}

	@Override
	public String getLastUpdatedBy() {
		return "";
	}

	/**
	 * Builds a Date at the moment of the call, so two calls can return different times while
	 * hasLastUpdatedTime() stays false.
	 */
	@Override
	public Date getLastUpdatedTime() {
		return new Date();
	}

	@Override
	public LiveRadioOndemands getOndemands() {
		return new LiveRadioOndemandsImpl();
	}

	@Override
	public long getUtcOffset() {
		return 0;
	}

	@Override
	public String getWebUrl() {
		return "";
	}

	@Override
	public boolean hasDetails() {
		return false;
	}

	@Override
	public boolean hasLastUpdatedBy() {
		return false;
	}

	@Override
	public boolean hasLastUpdatedTime() {
		return false;
	}

	@Override
	public boolean hasOndemands() {
		return false;
	}

	@Override
	public boolean hasUtcOffset() {
		return false;
	}

	@Override
	public boolean hasWebUrl() {
		return false;
	}
}
