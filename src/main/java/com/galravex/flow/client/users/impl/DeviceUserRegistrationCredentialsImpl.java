package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.DeviceUserRegistrationCredentials;

/**
 * The details required to create a new device user.
 */
public class DeviceUserRegistrationCredentialsImpl implements DeviceUserRegistrationCredentials{

	/**
	 * Value, has flag and fetched flag; getters call the native loader only while the fetched flag
	 * is false.
	 */
	private String userToken;
	private boolean hasUserToken;
	private boolean isUserTokenFetched;

	// Client object
	protected Client client;

	// C++ Object
	protected long cObject;

	/**
	 * Instantiates DeviceUserRegistrationCredentialsImpl from C++ object
	 * 
	 * @param cObject
	 *            C++ DeviceUserRegistrationCredentialsImpl object
	 * @param client
	 *            Parent client object
	 */
	public DeviceUserRegistrationCredentialsImpl(long cObject, ClientImpl client){
		// Set the handle and client before updateProperties, so the native call finds them in
		// place.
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
	public native DeviceUserRegistrationCredentialsImpl clone();

	/** {@inheritDoc} */
	@Override
	public String getUserToken(){

		if( !isUserTokenFetched ){
			loadUserToken();
		}

		return userToken;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasUserToken(){

		if( !isUserTokenFetched ){
			loadUserToken();
		}

		return hasUserToken;
	}

	/** {@inheritDoc} */
	@Override
	public native void setUserToken( String userToken );

	protected native void updateProperties();

	/**
	 * Load values from C++ object for UserToken property
	 */
	public native void loadUserToken();

	/**
	 * destroy C++ object
	 */
	public native void releaseCObject();

}
