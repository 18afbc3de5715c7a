/*
 * Mock paused activity that stores nothing. Has-methods return false, setters and remove do
 * nothing, and getters return zeros, empty strings, the current time or newly built mock linked
 * objects.
 */
package com.galravex.flow.client.activity.mock;

import com.galravex.flow.client.activity.PausedActivity;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.mock.ContentItemImpl;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.mock.TrackImpl;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.mock.DeviceImpl;

import java.util.Date;

public class PausedActivityImpl implements PausedActivity {

	/**
	 * A new instance serves as a copy because the class has no fields.
	 */
	public PausedActivity clone() {
		return new PausedActivityImpl();
	}

	public int getByteOffset() {
		return 0;
	}

	/**
	 * Returns a new mock content item on each call even though hasContentItem is false, so two
	 * calls never give the same object; getDevice and getTrack do the same.
	 */
	public ContentItem getContentItem() {
		return new ContentItemImpl();
	}

	public String getContentItemID() {
		return "";
	}

	public Device getDevice() {
		return new DeviceImpl();
	}

	public String getDeviceID() {
		return "";
	}

	public String getItemName() {
		return "";
	}

	public String getMerchantID() {
		return "";
	}

	public String getMerchantTrackID() {
		return "";
	}

	public String getPausedActivityID() {
		return "";
	}

	/**
	 * Creates a new Date per call, so the paused time is the moment of the call.
	 */
	public Date getPausedTime() {
		return new Date();
	}

	/**
	 * Zero offsets go with hasTimeOffset and hasByteOffset returning false.
	 */
	public int getTimeOffset() {
		return 0;
	}

	public Track getTrack() {
		return new TrackImpl();
	}

	public boolean hasByteOffset() {
		return false;
	}

	public boolean hasContentItem() {
		return false;
	}

	public boolean hasContentItemID() {
		return false;
	}

	public boolean hasDevice() {
		return false;
	}

	public boolean hasDeviceID() {
		return false;
	}

	public boolean hasItemName() {
		return false;
	}

	public boolean hasMerchantID() {
		return false;
	}

	public boolean hasMerchantTrackID() {
		return false;
	}

	public boolean hasPausedActivityID() {
		return false;
	}

	public boolean hasPausedTime() {
		return false;
	}

	public boolean hasTimeOffset() {
		return false;
	}

	public boolean hasTrack() {
		return false;
	}

	public void setByteOffset(int value) {

	}

	/**
	 * Removal has no effect; the object stays usable and unchanged afterward.
	 */
	public void remove() {

	}

	public void setContentItemID(String value) {

	}

	public void setDeviceID(String value) {
		
	}

	public void setItemName(String value) {
		
	}

	public void setMerchantID(String value) {
		
	}

	public void setMerchantTrackID(String value) {
		
	}

	public void setPausedActivityID(String value) {
		
	}

	public void setPausedTime(Date value) {
		
	}

	public void setTimeOffset(int value) {
		
	}

	/**
	 * No getter for the user ID exists in this class, and the value is discarded like every other
	 * setter's.
	 */
	public void setUserID(String value) {
		
	}

}
