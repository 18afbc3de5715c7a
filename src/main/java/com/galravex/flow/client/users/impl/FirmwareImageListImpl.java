package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.users.FirmwareImage;

/**
 * A list of firmware image versions.
 * <p>
 * This is just a list of references to firmware image versions, and some information about them.
 */
public class FirmwareImageListImpl extends FlowListBase<FirmwareImage>{

	// Client object
	protected Client client;

	// C++ Object
	protected long cObject;

	/**
	 * Load values from the C++ object
	 */
	protected native void updateProperties();

	/**
	 * destroy C++ object
	 */
	public native void releaseCObject();

	/**
	 * Instantiates FirmwareImageListImpl from C++ object
	 * @param cObject C++ FirmwareImageListImpl object
	 * @param client Parent client object
	 */
	public FirmwareImageListImpl(long cObject, ClientImpl client){
		// The handle and client are assigned after super() and before updateProperties, so the
		// native loader finds them.
		super();
		this.cObject = cObject;
		this.client = client;
		// If a subclass overrides updateProperties, this call already dispatches to the subclass
		// version.
		updateProperties();
	}

	/**
	 * Frees the C++ object once the wrapper is garbage collected.
	 */
	@Override
	protected void finalize(){
		releaseCObject();
	}

	/**
	 * Adding to this list is not supported.
	 */
	@Override
	public boolean add( FirmwareImage e ){
		throw new UnsupportedOperationException("This hasn't been implemented yet");
	}

	/** {@inheritDoc} */
	@Override
	public native int size();

	/** {@inheritDoc} */
	@Override
	public native FirmwareImage get( int index );
}
