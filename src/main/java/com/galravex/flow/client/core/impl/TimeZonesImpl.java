/*
 * Time zone list that adds a native clone; construction runs the updateProperties override inside
 * the super constructor and again afterwards.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.TimeZones;

/**
 * @see TimeZones
 */

public class TimeZonesImpl extends TimeZoneListImpl implements TimeZones{

    public TimeZonesImpl(
        long cObject, ClientImpl client
    ) {
        super(cObject, client);
        updateProperties();
    }
    
    public native TimeZonesImpl clone();

    protected native void updateProperties();

}
