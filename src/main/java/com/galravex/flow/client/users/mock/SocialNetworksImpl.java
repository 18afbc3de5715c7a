package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.SocialNetworks;

/**
 * Holds nothing; clone returns a new instance.
 */
public class SocialNetworksImpl implements SocialNetworks {

	@Override
	public SocialNetworks clone() {
		return new SocialNetworksImpl();
	}
}
