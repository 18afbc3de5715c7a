package com.galravex.flow.client.activity;

import java.util.List;

/**
 * A list of paused activities; clone returns a PausedActivities copy.
 */
public interface PausedActivities extends List<PausedActivity> {
    /**
     * Returns a copy of this object
     * 
     * @return a copy of this PausedActivities object
     */
    public abstract PausedActivities clone();
}
