/*
 * Recently played item on top of ContentItemImpl. It reports a play count of 0 and the current
 * time as the last played date, with both has-methods false.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.RecentContentItem;

import java.util.Date;

public class RecentContentItemImpl extends ContentItemImpl implements RecentContentItem {

	@Override
	public RecentContentItem clone() {
		return new RecentContentItemImpl();
	}

	/**
	 * A new Date is made per call, so the value moves forward with the clock.
	 */
	@Override
	public Date getLastPlayedDate() {
		return new Date();
	}

	@Override
	public int getPlayedCount() {
		return 0;
	}

	@Override
	public boolean hasLastPlayedDate() {
		return false;
	}

	@Override
	public boolean hasPlayedCount() {
		return false;
	}
}
