package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.TokenCreatedResponse;

import java.util.Date;

/**
 * A Response to a successful creation of an EndUserToken.
 * <p>
 * If an EndUserToken is successfully created, this class is returned, containing the ID of the
 * created EndUserToken.
 */
public class TokenCreatedResponseImpl implements TokenCreatedResponse{

	/**
	 * id and expiryDate each keep a value, a has flag and a fetched flag; native loading runs only
	 * while the flag is false.
	 */
	private String id;
	private boolean hasID;
	private boolean isIDFetched;

	private Date expiryDate;
	private boolean hasExpiryDate;
	private boolean isExpiryDateFetched;

	// Client object
	protected Client client;

	// C++ Object
	protected long cObject;

	/**
	 * Instantiates TokenCreatedResponseImpl from C++ object
	 * 
	 * @param cObject
	 *            C++ TokenCreatedResponseImpl object
	 * @param client
	 *            Parent client object
	 */
	public TokenCreatedResponseImpl(long cObject, ClientImpl client){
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
	public native TokenCreatedResponseImpl clone();

	/** {@inheritDoc} */
	@Override
	public Date getExpiryDate(){

		// Returns the cached Date reference, so repeated calls give the same object once loaded.
		if( !isExpiryDateFetched ){
			loadExpiryDate();
		}

		return expiryDate;
	}

	/** {@inheritDoc} */
	@Override
	public String getID(){

		if( !isIDFetched ){
			loadID();
		}

		return id;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasExpiryDate(){

		if( !isExpiryDateFetched ){
			loadExpiryDate();
		}

		return hasExpiryDate;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasID(){

		if( !isIDFetched ){
			loadID();
		}

		return hasID;
	}

	protected native void updateProperties();

	/**
	 * Load values from C++ object for ExpiryDate property
	 */
	public native void loadExpiryDate();

	/**
	 * Load values from C++ object for ID property
	 */
	public native void loadID();

	/**
	 * destroy C++ object
	 */
	public native void releaseCObject();

}
