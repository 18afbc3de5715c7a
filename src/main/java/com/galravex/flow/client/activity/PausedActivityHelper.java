package com.galravex.flow.client.activity;

import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.flowsongs.Track;

/**
 * Helper class to manipulate PausedActivity objects
 * 
 */
public class PausedActivityHelper {
    /**
     * Creates a new paused activity for a content item.
     * 
     * @param session
     *            User session
     * @param contentItem
     *            The viewed content item
     * @param deviceId
     *            The device which reports the paused activity
     * @param byteOffset
     *            Current byte offset
     * @param timeOffset
     *            current time offset
     * @return new paused activity for the content item
     */
    public static native PausedActivity createPausedActivity(Client session, ContentItem contentItem,
            String deviceId,
            int byteOffset, int timeOffset);

     /**
     * Creates a new paused activity for a track.
     *
     * @param session
     *            User session
     * @param track
     *            The track of the paused activity
     * @param deviceId
     *            The device which reports the paused activity
     * @param byteOffset
     *            Current byte offset
     * @param timeOffset
     *            Current time offset
     * @return new paused activity for the track
     */
    public static native PausedActivity createPausedActivity(Client session, Track track,
                                                             String deviceId,
                                                             int byteOffset, int timeOffset);

    /**
     * Creates a new PausedActivity
     * 
     * @param session
     *            a {@link Client} for the underlying PausedActivity
     *            object
     * @return the newly created PausedActivity
     */
    public static native PausedActivity newPausedActivity(Client session);
}
