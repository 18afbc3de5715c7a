/*
 * Wraps a native paused-activity record reached through the handle in cObject. Most scalar
 * properties are read lazily into Java fields, while every setter, clone, removal and
 * linked-object lookup goes straight to a native method. Each cached property has a value field, a
 * has-flag and a fetched-flag. Its getter and its has-method share the fetched-flag, so whichever
 * is called first triggers the one load. The constructor refreshes properties from the native side
 * once the handle and client are stored, and finalization gives the handle back through
 * releaseCObject.
 */
package com.galravex.flow.client.activity.impl;

import com.galravex.flow.client.activity.PausedActivity;
import com.galravex.flow.client.content.impl.ContentItemImpl;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowsongs.impl.TrackImpl;
import com.galravex.flow.client.users.impl.DeviceImpl;

import java.util.Date;

public class PausedActivityImpl implements PausedActivity {
	
	// Properties
	private int byteOffset;
	private String contentItemID;
	private String deviceID;
	private String itemName;
	private String merchantID;
	private String merchantTrackID;
	private String pausedActivityID;
	private Date pausedTime;
	private int timeOffset;
	
	// Booleans indicating whether the properties are set|fetched
	private boolean hasByteOffset;
	private boolean hasContentItemID;
	private boolean hasDeviceID;
	private boolean hasItemName;
	private boolean hasMerchantID;
	private boolean hasMerchantTrackID;
	private boolean hasPausedActivityID;
	private boolean hasPausedTime;
	private boolean hasTimeOffset;
	private boolean isByteOffsetFetched;
	private boolean isContentItemIDFetched;
	private boolean isDeviceIDFetched;
	private boolean isItemNameFetched;
	private boolean isMerchantIDFetched;
	private boolean isMerchantTrackIDFetched;
	private boolean isPausedActivityIDFetched;
	private boolean isPausedTimeFetched;
	private boolean isTimeOffsetFetched;
	
	// Objects and context
	protected long cObject;
	protected Client client;
	
	public PausedActivityImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		// Runs only after both fields are assigned, so the native side can read cObject and client
		// while filling properties.
		updateProperties();
	}
	
	// Native object handling
	protected void finalize() {
		releaseCObject();
	}
	public native void releaseCObject();
	protected native void updateProperties();
	
	// Interface methods
	public native PausedActivityImpl clone();
	/**
	 * Loads on first use only. If loadByteOffset leaves isByteOffsetFetched false, each later call
	 * loads again. Every cached getter below follows the same pattern.
	 */
	public int getByteOffset() {
		if (!isByteOffsetFetched) {
			loadByteOffset();
		}
		return byteOffset;
	}
	public native void loadByteOffset();
	public native ContentItemImpl getContentItem();
	public String getContentItemID() {
		if (!isContentItemIDFetched) {
			loadContentItemID();
		}
		return contentItemID;
	}
	public native void loadContentItemID();
	public native DeviceImpl getDevice();
	public String getDeviceID() {
		if (!isDeviceIDFetched) {
			loadDeviceID();
		}
		return deviceID;
	}
	public native void loadDeviceID();
	public String getItemName() {
		if (!isItemNameFetched) {
			loadItemName();
		}
		return itemName;
	}
	public native void loadItemName();
	public String getMerchantID() {
		if (!isMerchantIDFetched) {
			loadMerchantID();
		}
		return merchantID;
	}
	public native void loadMerchantID();
	public String getMerchantTrackID() {
		if (!isMerchantTrackIDFetched) {
			loadMerchantTrackID();
		}
		return merchantTrackID;
	}
	public native void loadMerchantTrackID();
	public String getPausedActivityID() {
		if (!isPausedActivityIDFetched) {
			loadPausedActivityID();
		}
		return pausedActivityID;
	}
	public native void loadPausedActivityID();
	public Date getPausedTime() {
		if (!isPausedTimeFetched) {
			loadPausedTime();
		}
		return pausedTime;
	}
	public native void loadPausedTime();
	public int getTimeOffset() {
		if (!isTimeOffsetFetched) {
			loadTimeOffset();
		}
		return timeOffset;
	}
	public native void loadTimeOffset();
	public native TrackImpl getTrack();
	/**
	 * Shares isByteOffsetFetched with getByteOffset, so calling either one first loads the value
	 * for both; the other cached has-methods work the same way.
	 */
	public boolean hasByteOffset() {
		if (!isByteOffsetFetched) {
			loadByteOffset();
		}
		return hasByteOffset;
	}
	/**
	 * Presence of the linked content item, device and track is asked of native code on each call
	 * rather than cached in Java fields.
	 */
	public native boolean hasContentItem();
	public boolean hasContentItemID() {
		if (!isContentItemIDFetched) {
			loadContentItemID();
		}
		return hasContentItemID;
	}
	public native boolean hasDevice();
	public boolean hasDeviceID() {
		if (!isDeviceIDFetched) {
			loadDeviceID();
		}
		return hasDeviceID;
	}
	public boolean hasItemName() {
		if (!isItemNameFetched) {
			loadItemName();
		}
		return hasItemName;
	}
	public boolean hasMerchantID() {
		if (!isMerchantIDFetched) {
			loadMerchantID();
		}
		return hasMerchantID;
	}
	public boolean hasMerchantTrackID() {
		if (!isMerchantTrackIDFetched) {
			loadMerchantTrackID();
		}
		return hasMerchantTrackID;
	}
	public boolean hasPausedActivityID() {
		if (!isPausedActivityIDFetched) {
			loadPausedActivityID();
		}
		return hasPausedActivityID;
	}
	public boolean hasPausedTime() {
		if (!isPausedTimeFetched) {
			loadPausedTime();
		}
		return hasPausedTime;
	}
	public boolean hasTimeOffset() {
		if (!isTimeOffsetFetched) {
			loadTimeOffset();
		}
		return hasTimeOffset;
	}
	public native boolean hasTrack();
	/**
	 * Setters leave the Java value fields and fetched flags untouched here. A getter that has
	 * already fetched keeps returning its cached value unless native code updates the field too.
	 * setUserID has no matching getter in this class.
	 */
	public native void setByteOffset(int value);
	public native void remove();
	public native void setContentItemID(String value);
	public native void setDeviceID(String value);
	public native void setItemName(String value);
	public native void setMerchantID(String value);
	public native void setMerchantTrackID(String value);
	public native void setPausedActivityID(String value);
	public native void setPausedTime(Date value);
	public native void setTimeOffset(int value);
	public native void setUserID(String value);
}
