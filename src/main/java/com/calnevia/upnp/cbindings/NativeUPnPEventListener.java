/*
 * Event listener that passes each received UPnP event unchanged to native code, after native setup
 * in the constructor.
 */
package com.calnevia.upnp.cbindings;

import com.calnevia.upnp.event.UPnPEvent;
import com.calnevia.upnp.event.UPnPEventListener;

public class NativeUPnPEventListener implements UPnPEventListener {
	
	public NativeUPnPEventListener() {
		_init();
	}

	@Override
	public void eventOccurred(UPnPEvent evt) {
		_handleEvent(evt);
	}
	
	private native void _init();
	private native void _handleEvent(UPnPEvent evt);
}
