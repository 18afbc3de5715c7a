/*
 * Presents a native list of paused activities, reached through the cObject handle, as a
 * FlowListBase whose get and size are answered by native methods. Construction stores the handle
 * and client before the native property refresh, and finalization releases the handle.
 */
package com.galravex.flow.client.activity.impl;

import com.galravex.flow.client.activity.PausedActivity;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;

public class PausedActivityListImpl extends FlowListBase<PausedActivity>{
	
	// Object and context
	protected long cObject;
	protected Client client;

	public PausedActivityListImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}
	
	// Native object handling
	protected void finalize() {
		releaseCObject();
	}
	public native void releaseCObject();
	protected native void updateProperties();
	
	// Interface methods
	public boolean add(PausedActivity o) {
		throw new UnsupportedOperationException("This hasn't been implemented yet");
	}
	public native PausedActivity get(int index);
	public native int size();
}
