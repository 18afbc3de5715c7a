/*
 * Holds a discovered device's UUID, root description URL and a time-to-live value; identity is the
 * UUID compared ignoring case.
 */
package com.calnevia.ssdp;

public class Device {

	String uuid;
	String rootDeviceUrl;
	long ttl;
	
	public Device(String uuid, String deviceRootUrl, long millis) {
		this.uuid= uuid;
		this.rootDeviceUrl= deviceRootUrl;
		// The constructor's millis argument is stored as the ttl that getTTL returns.
		this.ttl= millis;
	}
	
	public Device() {

	}

	public String getUUID() {
		return uuid;
	}

	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	public String getRootDeviceUrl() {
		return rootDeviceUrl;
	}
	
	public void setRootDeviceUrl(String rootDeviceUrl) {
		this.rootDeviceUrl = rootDeviceUrl;
	}
	
	public long getTTL() {
		return this.ttl;
	}
	
	
	public boolean equals(Object device) {
		boolean equals= false;
		if(device instanceof Device ) {
			Device d= (Device)device;
			if(d.getUUID().equalsIgnoreCase(uuid))
				equals= true;
		}
		return equals;
	}

	/**
	 * Consistent with equals: derived from the UUID ignoring case.
	 */
	public int hashCode() {
		// Each character is case-folded before hashing, so "a" and "A" both hash to 97, matching
		// equals; a null UUID hashes to 0.
		int h= 0;
		if(uuid != null) {
			for(int i= 0; i < uuid.length(); i++)
				h= 31 * h + Character.toLowerCase(Character.toUpperCase(uuid.charAt(i)));
		}
		return h;
	}
}
