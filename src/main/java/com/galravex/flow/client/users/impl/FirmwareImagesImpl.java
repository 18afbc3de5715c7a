package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ContentContainersImpl;
import com.galravex.flow.client.core.impl.ResourceCreatedResponseImpl;
import com.galravex.flow.client.users.FirmwareImage;
import com.galravex.flow.client.users.FirmwareImages;

/**
 * The operations available for uploaded firmware.
 * <p>
 * Retrieve known firmware image versions, and upload new firmware images.
 */
public class FirmwareImagesImpl extends FirmwareImageListImpl implements FirmwareImages{

	/**
	 * Instantiates FirmwareImagesImpl from C++ object
	 * 
	 * @param cObject
	 *            C++ FirmwareImagesImpl object
	 * @param client
	 *            Parent client object
	 */
	public FirmwareImagesImpl(long cObject, ClientImpl client){
		super(cObject, client);
		// FirmwareImageListImpl's constructor already called updateProperties, which dispatched to
		// the override below, so this is its second run.
		updateProperties();
	}

	/** {@inheritDoc} */
	@Override
	public native FirmwareImagesImpl clone();

	/** {@inheritDoc} */
	@Override
	public native ResourceCreatedResponseImpl doAdd(FirmwareImage e);	

	/** {@inheritDoc} */
	@Override
	public native ContentContainersImpl getImageTypes();

	/** {@inheritDoc} */
	@Override
	public native boolean hasImageTypes();

	/**
	 * Overriding this native method also redirects the superclass constructor's call to it.
	 */
	@Override
	protected native void updateProperties();

}
