package com.galravex.flow.client.activity;

import com.galravex.flow.client.core.Client;

/**
 * ListeningActivities Helper Creates a new ListeningActivities
 * 
 */
public class ListeningActivitiesHelper {
    /**
     * Creates a new ListeningActivities.
     * ListeningActivities which not based on any existing or previous
     * list, therefore any modification on original list, will not affect this list, and vice versa. <br>
     * 
     * @param client
     *            a {@link Client} for the underlying ListeningActivities
     * @return the newly created ListeningActivities
     */
    public static native ListeningActivities newListeningActivities(Client client);
}
