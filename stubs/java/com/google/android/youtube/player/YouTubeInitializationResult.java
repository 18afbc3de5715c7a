/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served by Maven
 * Central): the reason a player could not be initialized. Only the one this stand-in reports is here.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /** The YouTube player service is not on the device. */
    SERVICE_MISSING
}
