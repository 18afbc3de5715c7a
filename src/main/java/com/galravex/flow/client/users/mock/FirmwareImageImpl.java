/*
 * A FirmwareImage with no stored state. Every string getter returns an empty string, getIsPrivate
 * returns false, getPublishedDate returns the current time, and all eleven has* queries return
 * false. The eleven setters, update and remove accept their calls and change nothing, so a value
 * written is never read back.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.FirmwareImage;

import java.util.Date;

public class FirmwareImageImpl implements FirmwareImage {
	
	@Override
	public String getAuthorisation() {
		return "";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getDeviceType() {
		// The device type here is a plain String, not the DeviceTypeName enum that DeviceImpl and
		// DeviceTypeImpl return.
		return "";
	}

	@Override
	public String getFirmwareID() {
		return "";
	}

	@Override
	public String getFirmwareImageUrl() {
		return "";
	}

	@Override
	public String getImageType() {
		return "";
	}

	@Override
	public boolean getIsPrivate() {
		return false;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public Date getPublishedDate() {
		// Gives the current time on every call, so repeated reads may differ; hasPublishedDate
		// stays false.
		return new Date();
	}

	@Override
	public String getSubmittedBy() {
		return "";
	}

	@Override
	public String getVersion() {
		return "";
	}

	@Override
	public boolean hasAuthorisation() {
		return false;
	}

	@Override
	public boolean hasDescription() {
		return false;
	}

	@Override
	public boolean hasDeviceType() {
		return false;
	}

	@Override
	public boolean hasFirmwareID() {
		return false;
	}

	@Override
	public boolean hasFirmwareImageUrl() {
		return false;
	}

	@Override
	public boolean hasImageType() {
		return false;
	}

	@Override
	public boolean hasIsPrivate() {
		return false;
	}

	@Override
	public boolean hasName() {
		return false;
	}

	@Override
	public boolean hasPublishedDate() {
		return false;
	}

	@Override
	public boolean hasSubmittedBy() {
		return false;
	}

	@Override
	public boolean hasVersion() {
		return false;
	}

	/**
	 * Each setter from here discards its argument. For example, after setVersion with any value,
	 * getVersion still returns an empty string and hasVersion still returns false.
	 */
	@Override
	public void setAuthorisation(String authorisation) {
		
	}

	@Override
	public void setDescription(String description) {
		
	}

	@Override
	public void setDeviceType(String deviceType) {
		
	}

	@Override
	public void setFirmwareID(String firmwareID) {
		
	}

	@Override
	public void setFirmwareImageUrl(String firmwareImageUrl) {
		
	}

	@Override
	public void setImageType(String imageType) {
		
	}

	@Override
	public void setIsPrivate(boolean isPrivate) {
		
	}

	@Override
	public void setName(String name) {
		
	}

	@Override
	public void setPublishedDate(Date publishedDate) {
		
	}

	@Override
	public void setSubmittedBy(String submittedBy) {
		
	}

	@Override
	public void setVersion(String version) {
		
	}

	@Override
	public FirmwareImage clone() {
		return new FirmwareImageImpl();
	}

	/**
	 * update ignores the given image, so no field of it is copied in.
	 */
	@Override
	public void update(FirmwareImage image) {
		
	}

	/**
	 * remove has no effect, so an image stays in any FirmwareImagesImpl it was put into with
	 * ArrayList.add.
	 */
	@Override
	public void remove() {
		
	}

}
