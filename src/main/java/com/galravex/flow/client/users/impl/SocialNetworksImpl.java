package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.SocialNetworks;

/**
 * The operations available for social network logins.
 * <p>
 * This is used to log a user in using their credentials from another social network.
 */
public class SocialNetworksImpl implements SocialNetworks{

	// Client object
	protected Client client;

	// C++ Object
	protected long cObject;

	/**
	 * Instantiates SocialNetworksImpl from C++ object
	 * 
	 * @param cObject
	 *            C++ SocialNetworksImpl object
	 * @param client
	 *            Parent client object
	 */
	public SocialNetworksImpl(long cObject, ClientImpl client){
		// Holds no cached properties; the handle and client are set before updateProperties so the
		// native call finds them.
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	/**
	 * Frees the C++ object once the wrapper is garbage collected.
	 */
	@Override
	protected void finalize(){
		releaseCObject();
	}

	/** {@inheritDoc} */
	@Override
	public native SocialNetworksImpl clone();

	protected native void updateProperties();

	/**
	 * destroy C++ object
	 */
	public native void releaseCObject();
}
