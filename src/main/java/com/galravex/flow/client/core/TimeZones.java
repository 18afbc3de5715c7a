package com.galravex.flow.client.core;

import java.util.List;

/**
 * List of time zones.
 */
public interface TimeZones extends List<TimeZone> {

    TimeZones clone();
}
