package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.Permission;
import com.galravex.flow.client.users.PermissionName;

import java.util.Date;

/**
 * Information about the permissions a user has.
 * <p>
 * This class contains details of a single permission that a user has.
 * <p>
 * Developers will not normally use this object.
 */
public class PermissionImpl implements Permission{

	/**
	 * name is a PermissionName, not a String. Like the other properties, it has a has flag and a
	 * fetched flag gating its native loader.
	 */
	private PermissionName name;
	private boolean hasName;
	private boolean isNameFetched;

	/**
	 * valid is a primitive, so false is both a real value and the Java default; hasValid tells
	 * them apart.
	 */
	private boolean valid;
	private boolean hasValid;
	private boolean isValidFetched;

	private Date expiryDate;
	private boolean hasExpiryDate;
	private boolean isExpiryDateFetched;

	// Client object
	protected Client client;

	// C++ Object
	protected long cObject;

	/**
	 * Instantiates PermissionImpl from C++ object
	 * 
	 * @param cObject
	 *            C++ PermissionImpl object
	 * @param client
	 *            Parent client object
	 */
	public PermissionImpl(long cObject, ClientImpl client){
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
	public native PermissionImpl clone();

	/** {@inheritDoc} */
	@Override
	public Date getExpiryDate(){

		if( !isExpiryDateFetched ){
			loadExpiryDate();
		}

		return expiryDate;
	}

	/** {@inheritDoc} */
	@Override
	public PermissionName getName(){

		if( !isNameFetched ){
			loadName();
		}

		return name;
	}

	/** {@inheritDoc} */
	@Override
	public boolean getValid(){

		// Returns the cached boolean once isValidFetched is true, without asking native code
		// again.
		if( !isValidFetched ){
			loadValid();
		}

		return valid;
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
	public boolean hasName(){

		if( !isNameFetched ){
			loadName();
		}

		return hasName;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasValid(){

		if( !isValidFetched ){
			loadValid();
		}

		return hasValid;
	}

	/** {@inheritDoc} */
	@Override
	public native void setExpiryDate( Date expiryDate );

	/** {@inheritDoc} */
	@Override
	public native void setName( PermissionName name );

	/** {@inheritDoc} */
	@Override
	public native void setValid( boolean valid );

	protected native void updateProperties();

	/**
	 * Load values from C++ object for ExpiryDate property
	 */
	public native void loadExpiryDate();

	/**
	 * Load values from C++ object for Name property
	 */
	public native void loadName();

	/**
	 * Load values from C++ object for Valid property
	 */
	public native void loadValid();

	/**
	 * destroy C++ object
	 */
	public native void releaseCObject();

}
