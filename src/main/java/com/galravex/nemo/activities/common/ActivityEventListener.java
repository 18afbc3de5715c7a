package com.galravex.nemo.activities.common;

/**
 * Receives the resume and pause of the activity it is registered with (see
 * BaseNemoActivity#registerEventsListener).
 */
public interface ActivityEventListener {
    void onActivityResume();
    void onActivityPause();
}
