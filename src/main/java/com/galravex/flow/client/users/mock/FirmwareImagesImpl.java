/*
 * An ArrayList of FirmwareImage whose extra methods do not touch its contents. getImageTypes
 * returns a new ContentContainersImpl while hasImageTypes reports false, and clone returns an
 * empty list whatever this list holds.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.core.ContentContainers;
import com.galravex.flow.client.core.ResourceCreatedResponse;
import com.galravex.flow.client.core.mock.ContentContainersImpl;
import com.galravex.flow.client.core.mock.ResourceCreatedResponseImpl;
import com.galravex.flow.client.users.FirmwareImage;
import com.galravex.flow.client.users.FirmwareImages;

import java.util.ArrayList;

public class FirmwareImagesImpl extends ArrayList<FirmwareImage> implements FirmwareImages {
	
	@Override
	public boolean hasImageTypes() {
		return false;
	}

	@Override
	public FirmwareImages clone() {
		return new FirmwareImagesImpl();
	}

	@Override
	public ContentContainers getImageTypes() {
		return new ContentContainersImpl();
	}

	@Override
	public ResourceCreatedResponse doAdd(FirmwareImage image) {
		return new ResourceCreatedResponseImpl();
	}

}
