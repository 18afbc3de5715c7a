/*
 * Java view of a native time zone object reached through cObject. Its five properties (current
 * time, UTC time, name, offset and ID) are read lazily: each getter and its has-check share a
 * fetched flag and call the matching native load only while that flag is unset, then return the
 * cached field. getDetails and clone return TimeZoneImpl instances from native code, and finalize
 * releases the native object.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.TimeZone;

import java.util.Date;

/**
 * @see TimeZone
 */

public class TimeZoneImpl implements TimeZone{

    private Date currentTime;
    private Date currentUtcTime;
    private String name;
    /**
     * Being a primitive, this can't be null, so only hasOffset tells a missing offset from a zero
     * one.
     */
    private long offset;
    private String timeZoneID;

    private boolean hasCurrentTime;
    private boolean hasCurrentUtcTime;
    private boolean hasName;
    private boolean hasOffset;
    private boolean hasTimeZoneID;

    /**
     * Never assigned in Java; if a native load leaves its flag false, every later getter or
     * has-check calls that load again.
     */
    private boolean isCurrentTimeFetched;
    private boolean isCurrentUtcTimeFetched;
    private boolean isNameFetched;
    private boolean isOffsetFetched;
    private boolean isTimeZoneIDFetched;
    protected long cObject;

    protected Client client;

    public TimeZoneImpl(
        long cObject, ClientImpl client
    ) {
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }
    
    public native TimeZoneImpl clone();

    @Override
    protected void finalize() {
        releaseCObject();
    }

    public Date getCurrentTime() {
        if(!this.isCurrentTimeFetched) {
            loadCurrentTime();
        }
        return this.currentTime;
    }

    public Date getCurrentUtcTime() {
        if(!this.isCurrentUtcTimeFetched) {
            loadCurrentUtcTime();
        }
        return this.currentUtcTime;
    }

    public native TimeZoneImpl getDetails();

    public String getName() {
        if(!this.isNameFetched) {
            loadName();
        }
        return this.name;
    }

    /**
     * Example: the first getOffset call sees isOffsetFetched false and calls loadOffset; later
     * calls return the cached offset once the flag has been set.
     */
    public long getOffset() {
        if(!this.isOffsetFetched) {
            loadOffset();
        }
        return this.offset;
    }

    public String getTimeZoneID() {
        if(!this.isTimeZoneIDFetched) {
            loadTimeZoneID();
        }
        return this.timeZoneID;
    }

    public boolean hasCurrentTime() {
        if(!this.isCurrentTimeFetched) {
            loadCurrentTime();
        }
        return this.hasCurrentTime;
    }

    public boolean hasCurrentUtcTime() {
        if(!this.isCurrentUtcTimeFetched) {
            loadCurrentUtcTime();
        }
        return this.hasCurrentUtcTime;
    }

    public native boolean hasDetails();

    public boolean hasName() {
        if(!this.isNameFetched) {
            loadName();
        }
        return this.hasName;
    }

    public boolean hasOffset() {
        if(!this.isOffsetFetched) {
            loadOffset();
        }
        return this.hasOffset;
    }

    public boolean hasTimeZoneID() {
        if(!this.isTimeZoneIDFetched) {
            loadTimeZoneID();
        }
        return this.hasTimeZoneID;
    }

    public native void loadCurrentTime();

    public native void loadCurrentUtcTime();

    public native void loadName();

    public native void loadOffset();

    public native void loadTimeZoneID();

    public native void releaseCObject();

    protected native void updateProperties();

}
