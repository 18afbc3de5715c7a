/*
 * Creates a new Track for a Client through one native factory method.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class TrackHelper {

	public static native Track newTrack(Client client);
	
}
