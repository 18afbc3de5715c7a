package com.galravex.flow.client.flowmessaging.mock;

import com.galravex.flow.client.flowmessaging.FlowMessagingAddress;

/**
 * Mock address with no state: hasAddress is always false and getAddress always "".
 */
public class FlowMessagingAddressImpl implements
		com.galravex.flow.client.flowmessaging.FlowMessagingAddress {

	@Override
	public FlowMessagingAddress clone() {
		// There are no fields to copy, so a fresh instance is a complete clone.
		return new FlowMessagingAddressImpl();
	}

	@Override
	public String getAddress() {
		return "";
	}

	@Override
	public boolean hasAddress() {
		return false;
	}

}
