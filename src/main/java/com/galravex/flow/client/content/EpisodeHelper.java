/*
 * Creates an Episode through a native static method, given the client.
 */
package com.galravex.flow.client.content;

import com.galravex.flow.client.core.Client;

public class EpisodeHelper {
public native static Episode newEpisode(final Client client);
}
