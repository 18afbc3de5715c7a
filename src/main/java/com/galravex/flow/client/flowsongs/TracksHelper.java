/*
 * Creates a new Tracks list for a Client through one native factory method.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class TracksHelper {

	public static native Tracks newTracks(Client client);
	
}
