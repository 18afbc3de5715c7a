/*
 * Infrastructure watcher whose setup is done entirely by a native method called from the
 * constructor.
 */
package com.calnevia.upnp.cbindings;

import com.calnevia.network.AbstractInfrastructureWatcher;

public class NativeInfrastructureWatcher extends AbstractInfrastructureWatcher {
	
	public NativeInfrastructureWatcher() {
		_init();
	}
	
	private native void _init();
}
