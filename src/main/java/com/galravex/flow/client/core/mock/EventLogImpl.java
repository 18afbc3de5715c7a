/*
 * Implements EventLog without storing anything: setters drop their values, getSeverity always
 * gives EventSeverity.UNKNOWN, message and category are empty, and every has* check returns false.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.EventLog;
import com.galravex.flow.client.core.EventSeverity;

import java.util.Date;

public class EventLogImpl implements EventLog {
	
	@Override
	public EventLog clone() {
		return new EventLogImpl();
	}

	@Override
	public EventSeverity getSeverity() {
		return EventSeverity.UNKNOWN;
	}

	@Override
	public void setSeverity(EventSeverity eventSeverity) {
	}

	@Override
	public String getMessage() {
		return "";
	}

	@Override
	public void setMessage(String message) {
	}

	@Override
	public String getCategory() {
		return "";
	}

	@Override
	public void setCategory(String category) {
	}

	/**
	 * A new Date is built on each call, so this gives the current time at the moment of the call
	 * rather than a stored event time, and two calls can differ.
	 */
	@Override
	public Date getEventDate() {
		return new Date();
	}

	@Override
	public void setEventDate(Date eventDate) {
	}

	@Override
	public boolean hasSeverity() {
		return false;
	}

	@Override
	public boolean hasMessage() {
		return false;
	}

	@Override
	public boolean hasCategory() {
		return false;
	}

	@Override
	public boolean hasEventDate() {
		return false;
	}

}
