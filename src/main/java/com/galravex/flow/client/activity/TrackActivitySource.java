package com.galravex.flow.client.activity;

/**
 * A track activity may have different source, such the source shall be used to determine where
 * it came from (if we were to differentiate the track source)
 *
 */
public enum TrackActivitySource {
    /**
     * Source is not known
     */
    UNKNOWN,
    /**
     * The activity originates from a purchased item
     */
    PURCHASED,
    /**
     * The activity originates from an unlimited item
     */
    UNLIMITED,
    /**
     * The activity originates from a preview
     */
    PREVIEW,
    /**
     * Signify that a track activity originates offline
     */
    OFFLINE,

    /**
     * Ordinals follow declaration order, from UNKNOWN at 0 to OFFLINE at 4, with this constant at
     * 5.
     */
    TRACKACTIVITYSOURCE__MAX
}
