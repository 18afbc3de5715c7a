package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.FlowServerLicence;

/**
 * A class containing the key for the Flow server.
 */
public class FlowServerLicenceImpl implements FlowServerLicence{

	/**
	 * Value, has flag and fetched flag; the key is loaded natively only on access while the
	 * fetched flag is false.
	 */
	private String flowServerKey;
	private boolean hasFlowServerKey;
	private boolean isFlowServerKeyFetched;

	// Client object
	protected Client client;

	// C++ Object
	protected long cObject;

	/**
	 * Instantiates FlowServerLicenceImpl from C++ object
	 * 
	 * @param cObject
	 *            C++ FlowServerLicenceImpl object
	 * @param client
	 *            Parent client object
	 */
	public FlowServerLicenceImpl(long cObject, ClientImpl client){
		// The handle and client are set before updateProperties, which runs last so native code
		// finds them.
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
	public native FlowServerLicenceImpl clone();

	/** {@inheritDoc} */
	@Override
	public String getFlowServerKey(){

		if( !isFlowServerKeyFetched ){
			loadFlowServerKey();
		}

		return flowServerKey;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasFlowServerKey(){

		if( !isFlowServerKeyFetched ){
			loadFlowServerKey();
		}

		return hasFlowServerKey;
	}

	protected native void updateProperties();

	/**
	 * Load values from C++ object for FlowServerKey property
	 */
	public native void loadFlowServerKey();

	/**
	 * destroy C++ object
	 */
	public native void releaseCObject();

}
