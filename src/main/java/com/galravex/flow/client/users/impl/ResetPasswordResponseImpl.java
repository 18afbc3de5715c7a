package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.ResetPasswordResponse;

/**
 * The system's Response to successfully resetting a password.
 */
public class ResetPasswordResponseImpl implements ResetPasswordResponse{

	/**
	 * The password stays cached in this Java String after its first load; no Java code here clears
	 * it.
	 */
	private String password;
	private boolean hasPassword;
	private boolean isPasswordFetched;

	// Client object
	protected Client client;

	// C++ Object
	protected long cObject;

	/**
	 * Instantiates ResetPasswordResponseImpl from C++ object
	 * 
	 * @param cObject
	 *            C++ ResetPasswordResponseImpl object
	 * @param client
	 *            Parent client object
	 */
	public ResetPasswordResponseImpl(long cObject, ClientImpl client){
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
	public native ResetPasswordResponseImpl clone();

	/** {@inheritDoc} */
	@Override
	public String getPassword(){

		if( !isPasswordFetched ){
			loadPassword();
		}

		return password;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasPassword(){

		if( !isPasswordFetched ){
			loadPassword();
		}

		return hasPassword;
	}

	protected native void updateProperties();

	/**
	 * Load values from C++ object for Password property
	 */
	public native void loadPassword();

	/**
	 * destroy C++ object
	 */
	public native void releaseCObject();

}
