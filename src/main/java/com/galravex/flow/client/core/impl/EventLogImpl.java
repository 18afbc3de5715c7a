package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.EventLog;
import com.galravex.flow.client.core.EventSeverity;

import java.util.Date;

/**
 * Base class for all typed EventLogs.
 */
public class EventLogImpl implements EventLog {
    /**
     * Handle to the native EventLog; native methods use it and finalize passes it to
     * releaseCObject.
     */
    protected long cObject;
    protected Client client;

	private String category;
	private boolean hasCategory;
	private boolean isCategoryFetched;
	private Date eventDate;
	private boolean hasEventDate;
	private boolean isEventDateFetched;
	private String message;
	private boolean hasMessage;
	private boolean isMessageFetched;
	private EventSeverity severity;
	private boolean hasSeverity;
	private boolean isSeverityFetched;

    /**
	 * Creates EventLogImpl.
	 *
	 * @param client
	 *            The FlowClient
	 */
    public EventLogImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;

        // Called after cObject and client are set, so the native side can read both.
        updateProperties();
    }

    /**
	 * Clone this instance.
	 *
	 * @return The cloned {@link EventLogImpl}
	 */
    @Override
    public native EventLogImpl clone();

    @Override
    protected void finalize() {
        // Native release happens only when the collector finalizes this wrapper, or earlier if a
        // caller invokes releaseCObject directly.
        releaseCObject();
    }

    protected native void updateProperties();

	/**
	 * Set Category on the `EventLog` API object.
	 *
	 * @param category
	 *            The new value to use
	 */
	@Override
	public native void setCategory(String category);

	/**
	 * Return the current Category of the `EventLog` object.
	 *
	 * @return Category
	 */
	@Override
	public String getCategory() {

		// The native loadCategory must set isCategoryFetched, as Java never does; until then each
		// call reloads.
		if (!isCategoryFetched) {
			loadCategory();
		}

		return this.category;	}

	public native void loadCategory();

	/**
	 * Return `true` if the `category` JSON property is present, loading it first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasCategory() {

		// Uses the same flag as getCategory, so one load fills both the value and its presence
		// bit.
		if (!isCategoryFetched) {
			loadCategory();
		}

		return this.hasCategory;
	}

	/**
	 * Set EventDate on the `EventLog` API object.
	 *
	 * @param eventDate
	 *            The new value to use
	 */
	@Override
	public native void setEventDate(Date eventDate);

	/**
	 * Return the current EventDate of the `EventLog` object.
	 *
	 * @return EventDate
	 */
	@Override
	public Date getEventDate() {

		// The value and its presence are kept apart, so use hasEventDate to tell an absent date
		// from a null one.
		if (!isEventDateFetched) {
			loadEventDate();
		}

		return this.eventDate;	}

	public native void loadEventDate();

	/**
	 * Return `true` if the `eventDate` JSON property is present, loading it first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasEventDate() {

		if (!isEventDateFetched) {
			loadEventDate();
		}

		return this.hasEventDate;
	}

	/**
	 * Set Message on the `EventLog` API object.
	 *
	 * @param message
	 *            The new value to use
	 */
	@Override
	public native void setMessage(String message);

	/**
	 * Return the current Message of the `EventLog` object.
	 *
	 * @return Message
	 */
	@Override
	public String getMessage() {

		if (!isMessageFetched) {
			loadMessage();
		}

		return this.message;	}

	public native void loadMessage();

	/**
	 * Return `true` if the `message` JSON property is present, loading it first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasMessage() {

		if (!isMessageFetched) {
			loadMessage();
		}

		return this.hasMessage;
	}

	/**
	 * Set Severity on the `EventLog` API object.
	 *
	 * @param severity The new value to use
	 * @see EventSeverity
	 */
	@Override
	public native void setSeverity(EventSeverity severity);

	/**
	 * Return the current Severity of the <code>EventLog</code> object.
	 *
	 * @return Severity <code>EventSeverity</code> enum value
	 */
	@Override
	public EventSeverity getSeverity() {

		// Same lazy pattern; the enum stays null until loadSeverity stores one.
		if (!isSeverityFetched) {
			loadSeverity();
		}

		return this.severity;	}

	public native void loadSeverity();

	/**
	 * Return `true` if the `severity` JSON property is present, loading it first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasSeverity() {

		// Shares the severity fetch flag with getSeverity.
		if (!isSeverityFetched) {
			loadSeverity();
		}

		return this.hasSeverity;
	}

    public native void releaseCObject();
}
