package com.galravex.flow.client.activity;

/**
 * Handler of an on-going listening activity
 * 
 */
public interface ActivityHandler {

    /**
     * Stops an on-going activity.
     */
    void stop();
}
