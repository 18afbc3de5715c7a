/*
 * Show item built on ContentItemImpl that keeps no values. Its getters return empty strings, 0, a
 * fresh Date, or new ShowItemImpl and LiveRadioItemImpl objects, and every has-method returns
 * false.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.ShowItem;

import java.util.Date;

public class ShowItemImpl extends ContentItemImpl implements ShowItem {

	@Override
	public ShowItem clone() {
		return new ShowItemImpl();
	}

	/**
	 * Gives a new ShowItemImpl, not this object, on each call.
	 */
	@Override
	public ShowItem getDetails() {
		return new ShowItemImpl();
	}

	@Override
	public String getLastUpdatedBy() {
		return "";
	}

	@Override
	public Date getLastUpdatedTime() {
		return new Date();
	}

	/**
	 * Links a show to a new LiveRadioItemImpl, while hasLiveRadio() still reports false.
	 */
	@Override
	public LiveRadioItem getLiveRadio() {
		return new LiveRadioItemImpl();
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
	public boolean hasLiveRadio() {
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
