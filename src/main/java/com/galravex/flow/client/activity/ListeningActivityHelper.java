package com.galravex.flow.client.activity;

import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.flowsongs.Track;

/**
 * Helper class to manipulate ListeningActivity objects
 * 
 */
public class ListeningActivityHelper {
    /**
     * Creates a new ListeningActivity
     * 
     * @param session
     *            a {@link Client} for the underlying ListeningActivity
     *            object
     * @return the newly created ListeningActivity
     */
    public static native ListeningActivity newListeningActivity(Client session);

    /**
     * Starts a listening activity. To stop listening it is necessary to call
     * stopListeningActivity on the returned object or drop the object itself.
     * 
     * @param session
     *            User's session context
     * @param broadcast
     *            The broadcast for listening
     * @return A listening activity handler if the activity was started
     *         successfully or null otherwise
     */
    public static native ActivityHandler startListeningActivity(Client session, ContentItem broadcast);

    /**
     * Starts a listening activity. To stop listening it is necessary to call
     * stopListeningActivity on the returned object or drop the object itself.
     * 
     * @param session
     *            User's session context
     * @param episode
     *            The episode for listening
     * @return A listening activity handler if the activity was started
     *         successfully or null otherwise
     */
    public static native ActivityHandler startListeningActivity(Client session, Episode episode);

    /**
     * Starts a listening activity for a track. To stop listening it is necessary to call
     * stopListeningActivity on the returned object or drop the object itself.
     * 
     * @param session
     *            User's session context
     * @param track
     *            The track for listening
     * @param source
     *            track activity source
     * @return A listening activity handler if the activity was started
     *         successfully or null otherwise
     */
    public static native ActivityHandler startListeningActivity(Client session, Track track,
            TrackActivitySource source);

    /**
     * Starts a listening activity for the given broadcast ID.
     * 
     * @param session
     *            User's session context
     * @param broadcastID
     *            The broadcast ID for listening
     * @return A listening activity handler if the activity was started
     *         successfully or null otherwise
     */
    public static native ActivityHandler startListeningActivityWithBroadcast(
            Client session,
            String broadcastID);

    /**
     * Stops the existing listening activity.
     * 
     * @param session
     *            User's session context
     * @param activityHandler
     *            The activityHandler for the call where the activity was
     *            started.
     */
    public static native void stopListeningActivity(Client session, ActivityHandler activityHandler);
}
