package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.users.Permission;

/**
 * A list containing the Permission objects.
 */
public class PermissionListImpl extends FlowListBase<Permission>{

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
	 * Instantiates PermissionListImpl from C++ object
	 * 
	 * @param cObject
	 *            C++ PermissionListImpl object
	 * @param client
	 *            Parent client object
	 */
	public PermissionListImpl(long cObject, ClientImpl client){
		// The handle and client are assigned after super() and before updateProperties, so the
		// native loader finds them.
		super();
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
	public native boolean add( Permission e );

	/** {@inheritDoc} */
	@Override
	public native int size();

	/** {@inheritDoc} */
	@Override
	public native Permission get( int index );		
}
