package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.StringListImpl;
import com.galravex.flow.client.users.FacebookLoginRequest;

import java.util.Date;

/**
 * The details used to log a user into the system using Facebook
 */
public class FacebookLoginRequestImpl implements FacebookLoginRequest{

	/**
	 * Value, has flag and fetched flag per property; getters reach native code only while the
	 * fetched flag is false.
	 */
	private String appID;
	private boolean hasAppID;
	private boolean isAppIDFetched;

	private String token;
	private boolean hasToken;
	private boolean isTokenFetched;

	private Date tokenExpiry;
	private boolean hasTokenExpiry;
	private boolean isTokenExpiryFetched;

	// Client object
	protected Client client;

	// C++ Object
	protected long cObject;

	/**
	 * Instantiates FacebookLoginRequestImpl from C++ object
	 * 
	 * @param cObject
	 *            C++ FacebookLoginRequestImpl object
	 * @param client
	 *            Parent client object
	 */
	public FacebookLoginRequestImpl(long cObject, ClientImpl client){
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
	public native FacebookLoginRequestImpl clone();

	/** {@inheritDoc} */
	@Override
	public native AuthenticationTokenCreatedResponseImpl completeFacebookLogin(FacebookLoginRequest request);
	
	/** {@inheritDoc} */
	@Override
	public String getAppID(){

		// Permissions are read through a native call every time, but AppID is fetched only while
		// isAppIDFetched is false.
		if( !isAppIDFetched ){
			loadAppID();
		}

		return appID;
	}

	/** {@inheritDoc} */
	@Override
	public native StringListImpl getPermissions();

	/** {@inheritDoc} */
	@Override
	public String getToken(){

		if( !isTokenFetched ){
			loadToken();
		}

		return token;
	}

	/** {@inheritDoc} */
	@Override
	public Date getTokenExpiry(){

		// Shares its fetched flag and loader with hasTokenExpiry, so either call can trigger the
		// load.
		if( !isTokenExpiryFetched ){
			loadTokenExpiry();
		}

		return tokenExpiry;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasAppID(){

		if( !isAppIDFetched ){
			loadAppID();
		}

		return hasAppID;
	}

	/** {@inheritDoc} */
	@Override
	public native boolean hasPermissions();

	/** {@inheritDoc} */
	@Override
	public boolean hasToken(){

		if( !isTokenFetched ){
			loadToken();
		}

		return hasToken;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasTokenExpiry(){

		if( !isTokenExpiryFetched ){
			loadTokenExpiry();
		}

		return hasTokenExpiry;
	}

	/** {@inheritDoc} */
	@Override
	public native void setAppID( String appID );

	/** {@inheritDoc} */
	@Override
	public native void setToken( String token );

	/** {@inheritDoc} */
	@Override
	public native void setTokenExpiry( Date tokenExpiry );

	protected native void updateProperties();

	/**
	 * Load values from C++ object for AppID property
	 */
	public native void loadAppID();

	/**
	 * Load values from C++ object for Token property
	 */
	public native void loadToken();

	/**
	 * Load values from C++ object for TokenExpiry property
	 */
	public native void loadTokenExpiry();

	/**
	 * destroy C++ object
	 */
	public native void releaseCObject();
}
