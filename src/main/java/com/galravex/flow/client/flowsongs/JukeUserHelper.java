/*
 * Builds a JukeUser through the client's object factory, in a GWT JSNI native body.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class JukeUserHelper
	{

	public static native JukeUser newJukeUser(Client client) /*-{
		return client.getObjectFactory().createJukeUser();
		}-*/;
	}
