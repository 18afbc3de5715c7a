/*
 * Lists configurations held natively, with get and size as native calls. The handle passed in is
 * kept until finalize releases it.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.users.Configuration;

public class ConfigurationListImpl extends FlowListBase<Configuration> {

	public ConfigurationListImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		// updateProperties is overridable, so for a subclass such as ConfigurationsImpl this call
		// runs the subclass version before the subclass constructor body.
		updateProperties();
	}

	@Override
	public boolean add(Configuration configuration) {
		throw new UnsupportedOperationException("This hasn't been implemented yet");
	}

	@Override
	protected void finalize() {
		releaseCObject();
	}

	@Override
	public native Configuration get(int index);

	public native void releaseCObject();

	@Override
	public native int size();

	protected native void updateProperties();

	protected long cObject;
	protected Client client;
}
