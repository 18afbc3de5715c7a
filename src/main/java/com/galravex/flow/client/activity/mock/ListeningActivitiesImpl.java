/*
 * Mock list of listening activities backed by ArrayList.
 */
package com.galravex.flow.client.activity.mock;

import com.galravex.flow.client.activity.ListeningActivities;
import com.galravex.flow.client.activity.ListeningActivity;

import java.util.ArrayList;

public class ListeningActivitiesImpl extends ArrayList<ListeningActivity>
		implements ListeningActivities {

	/**
	 * Returns a new empty list; the items in this list are not copied.
	 */
	public ListeningActivities clone() {
		return new ListeningActivitiesImpl();
	}

	/**
	 * Gives a fresh mock item, which is not added to this list.
	 */
	public ListeningActivity newItem() {
		return new ListeningActivityImpl();
	}

}
