/*
 * Names three repeat modes for playback: ONCE, TRACK and LIST.
 */
package com.galravex.nemo.services.nowplaying;

public enum RepeatMode {
    ONCE, TRACK, LIST
}
