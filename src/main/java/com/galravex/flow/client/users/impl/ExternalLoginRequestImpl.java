package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.ExternalLoginRequest;

/**
 * The details used to log a user in.
 */
public class ExternalLoginRequestImpl implements ExternalLoginRequest{

	/**
	 * Each property keeps a value, a has flag and a fetched flag. The fetched flag gates the
	 * native load, and the has flag reports presence separately from the value.
	 */
	private String successUrl;
	private boolean hasSuccessUrl;
	private boolean isSuccessUrlFetched;

	private String errorUrl;
	private boolean hasErrorUrl;
	private boolean isErrorUrlFetched;

	private String rememberMeToken;
	private boolean hasRememberMeToken;
	private boolean isRememberMeTokenFetched;

	// Client object
	protected Client client;

	// C++ Object
	protected long cObject;

	/**
	 * Instantiates ExternalLoginRequestImpl from C++ object
	 * 
	 * @param cObject
	 *            C++ ExternalLoginRequestImpl object
	 * @param client
	 *            Parent client object
	 */
	public ExternalLoginRequestImpl(long cObject, ClientImpl client){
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
	public native ExternalLoginRequestImpl clone();

	/** {@inheritDoc} */
	@Override
	public String getErrorUrl(){

		// The getter and the has method share this fetched flag and loader, so either one may
		// trigger the load.
		if( !isErrorUrlFetched ){
			loadErrorUrl();
		}

		return errorUrl;
	}

	/** {@inheritDoc} */
	@Override
	public String getRememberMeToken(){

		if( !isRememberMeTokenFetched ){
			loadRememberMeToken();
		}

		return rememberMeToken;
	}

	/** {@inheritDoc} */
	@Override
	public String getSuccessUrl(){

		if( !isSuccessUrlFetched ){
			loadSuccessUrl();
		}

		return successUrl;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasErrorUrl(){

		if( !isErrorUrlFetched ){
			loadErrorUrl();
		}

		return hasErrorUrl;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasRememberMeToken(){

		if( !isRememberMeTokenFetched ){
			loadRememberMeToken();
		}

		return hasRememberMeToken;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasSuccessUrl(){

		if( !isSuccessUrlFetched ){
			loadSuccessUrl();
		}

		return hasSuccessUrl;
	}

	/** {@inheritDoc} */
	@Override
	public native void setErrorUrl( String errorUrl );

	/** {@inheritDoc} */
	@Override
	public native void setRememberMeToken( String rememberMeToken );

	/** {@inheritDoc} */
	@Override
	public native void setSuccessUrl( String successUrl );

	protected native void updateProperties();

	/**
	 * Load values from C++ object for ErrorUrl property
	 */
	public native void loadErrorUrl();

	/**
	 * Load values from C++ object for RememberMeToken property
	 */
	public native void loadRememberMeToken();

	/**
	 * Load values from C++ object for SuccessUrl property
	 */
	public native void loadSuccessUrl();

	/**
	 * destroy C++ object
	 */
	public native void releaseCObject();
}
