package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.FirmwareImage;

import java.util.Date;

/**
 * A firmware image version.
 * <p>
 * This is the data for the particular device type and version of firmware.
 */
public class FirmwareImageImpl implements FirmwareImage{

	/**
	 * Eleven properties, each stored as a value, a has flag and a fetched flag. Getters and has
	 * methods call the matching native loader only while the fetched flag is false. Setters and
	 * update are native and have no Java code that touches these fields.
	 */
	private String authorisation;
	private boolean hasAuthorisation;
	private boolean isAuthorisationFetched;

	private String deviceType;
	private boolean hasDeviceType;
	private boolean isDeviceTypeFetched;

	/**
	 * isPrivate is a primitive, so false is both a real value and the Java default. hasIsPrivate
	 * tells the two apart.
	 */
	private boolean isPrivate;
	private boolean hasIsPrivate;
	private boolean isIsPrivateFetched;

	private String firmwareImageUrl;
	private boolean hasFirmwareImageUrl;
	private boolean isFirmwareImageUrlFetched;

	private String name;
	private boolean hasName;
	private boolean isNameFetched;

	private String firmwareID;
	private boolean hasFirmwareID;
	private boolean isFirmwareIDFetched;

	/**
	 * The getter returns this Date field itself, so callers share the reference rather than
	 * receive a copy.
	 */
	private Date publishedDate;
	private boolean hasPublishedDate;
	private boolean isPublishedDateFetched;

	private String submittedBy;
	private boolean hasSubmittedBy;
	private boolean isSubmittedByFetched;

	private String imageType;
	private boolean hasImageType;
	private boolean isImageTypeFetched;

	private String description;
	private boolean hasDescription;
	private boolean isDescriptionFetched;

	private String version;
	private boolean hasVersion;
	private boolean isVersionFetched;

	// Client object
	protected Client client;

	// C++ Object
	protected long cObject;

	/**
	 * Instantiates FirmwareImageImpl from C++ object
	 * 
	 * @param cObject
	 *            C++ FirmwareImageImpl object
	 * @param client
	 *            Parent client object
	 */
	public FirmwareImageImpl(long cObject, ClientImpl client){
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
	public native FirmwareImageImpl clone();

	/** {@inheritDoc} */
	@Override
	public String getAuthorisation(){

		// The getter and the has method share this flag and loader, so whichever is called first
		// triggers the load.
		if( !isAuthorisationFetched ){
			loadAuthorisation();
		}

		return authorisation;
	}

	/** {@inheritDoc} */
	@Override
	public String getDescription(){

		if( !isDescriptionFetched ){
			loadDescription();
		}

		return description;
	}

	/** {@inheritDoc} */
	@Override
	public String getDeviceType(){

		if( !isDeviceTypeFetched ){
			loadDeviceType();
		}

		return deviceType;
	}

	/** {@inheritDoc} */
	@Override
	public String getFirmwareID(){

		if( !isFirmwareIDFetched ){
			loadFirmwareID();
		}

		return firmwareID;
	}

	/** {@inheritDoc} */
	@Override
	public String getFirmwareImageUrl(){

		if( !isFirmwareImageUrlFetched ){
			loadFirmwareImageUrl();
		}

		return firmwareImageUrl;
	}

	/** {@inheritDoc} */
	@Override
	public String getImageType(){

		if( !isImageTypeFetched ){
			loadImageType();
		}

		return imageType;
	}

	/** {@inheritDoc} */
	@Override
	public boolean getIsPrivate(){

		// Returns the cached primitive; a false result alone does not show whether the value was
		// set.
		if( !isIsPrivateFetched ){
			loadIsPrivate();
		}

		return isPrivate;
	}

	/** {@inheritDoc} */
	@Override
	public String getName(){

		if( !isNameFetched ){
			loadName();
		}

		return name;
	}

	/** {@inheritDoc} */
	@Override
	public Date getPublishedDate(){

		if( !isPublishedDateFetched ){
			// Once isPublishedDateFetched is true, later calls return the same reference without
			// native work.
			loadPublishedDate();
		}

		return publishedDate;
	}

	/** {@inheritDoc} */
	@Override
	public String getSubmittedBy(){

		if( !isSubmittedByFetched ){
			loadSubmittedBy();
		}

		return submittedBy;
	}

	/** {@inheritDoc} */
	@Override
	public String getVersion(){

		if( !isVersionFetched ){
			loadVersion();
		}

		return version;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasAuthorisation(){

		// The has methods gate on the same flag as the getters, so calling one after the other
		// adds no load once the flag is set.
		if( !isAuthorisationFetched ){
			loadAuthorisation();
		}

		return hasAuthorisation;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasDescription(){

		if( !isDescriptionFetched ){
			loadDescription();
		}

		return hasDescription;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasDeviceType(){

		if( !isDeviceTypeFetched ){
			loadDeviceType();
		}

		return hasDeviceType;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasFirmwareID(){

		if( !isFirmwareIDFetched ){
			loadFirmwareID();
		}

		return hasFirmwareID;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasFirmwareImageUrl(){

		if( !isFirmwareImageUrlFetched ){
			loadFirmwareImageUrl();
		}

		return hasFirmwareImageUrl;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasImageType(){

		if( !isImageTypeFetched ){
			loadImageType();
		}

		return hasImageType;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasIsPrivate(){

		if( !isIsPrivateFetched ){
			loadIsPrivate();
		}

		return hasIsPrivate;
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
	public boolean hasPublishedDate(){

		if( !isPublishedDateFetched ){
			loadPublishedDate();
		}

		return hasPublishedDate;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasSubmittedBy(){

		if( !isSubmittedByFetched ){
			loadSubmittedBy();
		}

		return hasSubmittedBy;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasVersion(){

		if( !isVersionFetched ){
			loadVersion();
		}

		return hasVersion;
	}

	/** {@inheritDoc} */
	@Override
	public native void remove();

	/** {@inheritDoc} */
	@Override
	public native void setAuthorisation( String authorisation );

	/** {@inheritDoc} */
	@Override
	public native void setDescription( String description );

	/** {@inheritDoc} */
	@Override
	public native void setDeviceType( String deviceType );

	/** {@inheritDoc} */
	@Override
	public native void setFirmwareID( String firmwareID );

	/** {@inheritDoc} */
	@Override
	public native void setFirmwareImageUrl( String firmwareImageUrl );

	/** {@inheritDoc} */
	@Override
	public native void setImageType( String imageType );

	/** {@inheritDoc} */
	@Override
	public native void setIsPrivate( boolean isPrivate );

	/** {@inheritDoc} */
	@Override
	public native void setName( String name );

	/** {@inheritDoc} */
	@Override
	public native void setPublishedDate( Date publishedDate );

	/** {@inheritDoc} */
	@Override
	public native void setSubmittedBy( String submittedBy );

	/** {@inheritDoc} */
	@Override
	public native void setVersion( String version );

	/** {@inheritDoc} */
	@Override
	public native void update( FirmwareImage firmwareImage );

	/**
	 * Run by the constructor; the per-property loaders below fetch individual fields on demand.
	 */
	protected native void updateProperties();

	/**
	 * Load values from C++ object for Authorisation property
	 */
	public native void loadAuthorisation();

	/**
	 * Load values from C++ object for Description property
	 */
	public native void loadDescription();

	/**
	 * Load values from C++ object for DeviceType property
	 */
	public native void loadDeviceType();

	/**
	 * Load values from C++ object for FirmwareID property
	 */
	public native void loadFirmwareID();

	/**
	 * Load values from C++ object for FirmwareImageUrl property
	 */
	public native void loadFirmwareImageUrl();

	/**
	 * Load values from C++ object for ImageType property
	 */
	public native void loadImageType();

	/**
	 * Load values from C++ object for IsPrivate property
	 */
	public native void loadIsPrivate();

	/**
	 * Load values from C++ object for Name property
	 */
	public native void loadName();

	/**
	 * Load values from C++ object for PublishedDate property
	 */
	public native void loadPublishedDate();

	/**
	 * Load values from C++ object for SubmittedBy property
	 */
	public native void loadSubmittedBy();

	/**
	 * Load values from C++ object for Version property
	 */
	public native void loadVersion();

	/**
	 * destroy C++ object
	 */
	public native void releaseCObject();
}
