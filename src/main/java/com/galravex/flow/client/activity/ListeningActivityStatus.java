package com.galravex.flow.client.activity;

/**
 * Constants take ordinals in declaration order: UNKNOWN is 0, PLAYING 1, STOPPED 2.
 */
public enum ListeningActivityStatus {
    UNKNOWN,
    /**
     * Activity is ongoing and actively playing
     */
    PLAYING,
    /**
     * Activity has stopped.
     */
    STOPPED,

    LISTENINGACTIVITYSTATUS__MAX
}
