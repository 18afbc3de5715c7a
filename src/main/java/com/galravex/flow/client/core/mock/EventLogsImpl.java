/*
 * An ArrayList of EventLog. newItem returns a new EventLogImpl without adding it to the list, and
 * clone returns a new empty list.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.EventLog;
import com.galravex.flow.client.core.EventLogs;

import java.util.ArrayList;

public class EventLogsImpl extends ArrayList<EventLog> implements EventLogs {

	@Override
	public EventLogs clone() {
		return new EventLogsImpl();
	}

	@Override
	public EventLog newItem() {
		return new EventLogImpl();
	}

}
