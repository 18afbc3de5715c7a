package com.galravex.flow.client.core;

import java.util.Date;

/**
 * Represents an event log message.
 */
public interface EventLog {

    /**
     * Create a cloned instance of the object.
     *
     * @return the cloned instance
     */
    EventLog clone();

    /**
     * Returns whether the category is set on this object.
     *
     * @return true if the category is set, otherwise false
     */
    boolean hasCategory();

    /**
     * Returns whether the event date is set on this object.
     *
     * @return true if the event date is set, otherwise false
     */
    boolean hasEventDate();

    /**
     * Returns whether the message is set on this object.
     *
     * @return true if the message is set, otherwise false
     */
    boolean hasMessage();

    /**
     * Returns whether the severity is set on this object.
     *
     * @return true if the severity is set, otherwise false
     */
    boolean hasSeverity();

    /**
     * Returns the string identifying the module where the event was detected.
     *
     * @return the module
     */
    String getCategory();

    /**
     * Returns the time stamp.
     *
     * @return the event date
     */
    Date getEventDate();

    /**
     * Returns the short input message.
     *
     * @return the message
     */
    String getMessage();

    /**
     * Returns the message severity.
     *
     * @return the severity
     */
    EventSeverity getSeverity();

    /**
     * Sets the string identifying the module where the event was detected.
     *
     * @param category The string identifying the module.
     */
    void setCategory(String category);

    /**
     * Sets the time stamp.
     *
     * @param eventDate The time stamp.
     */
    void setEventDate(Date eventDate);

    /**
     * Sets the short input message.
     *
     * @param message The short input message.
     */
    void setMessage(String message);

    /**
     * Sets the message severity.
     *
     * @param severity The message severity.
     */
    void setSeverity(EventSeverity severity);
}
