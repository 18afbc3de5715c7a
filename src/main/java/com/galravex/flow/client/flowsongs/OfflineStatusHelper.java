/*
 * Builds an OfflineStatus through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class OfflineStatusHelper
	{

	public static native OfflineStatus newOfflineStatus(Client client) /*-{
		return client.getObjectFactory().createOfflineStatus();
		}-*/;
	}
