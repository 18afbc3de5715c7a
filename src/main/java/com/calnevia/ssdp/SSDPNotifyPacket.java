package com.calnevia.ssdp;

/**
 * Notification message for SSDP.
 *
 */
public class SSDPNotifyPacket extends SSDPPacket {

	/**
	 * parsePacket fills NT, NTS, USN, location and cacheControl from a NOTIFY datagram, and server
	 * stays null unless set. cacheControl holds only the number after '=', e.g. "1800" from
	 * "max-age=1800".
	 */
	String NTS;
	String NT;
	String server;
	String USN;
	String cacheControl;
	String location;
	
	
	
	/**
	 * @return the nT
	 */
	public String getNT() {
		return NT;
	}

	/**
	 * @param nT the nT to set
	 */
	public void setNT(String nT) {
		NT = nT;
	}

	/**
	 * @return the nTS
	 */
	public String getNTS() {
		return NTS;
	}

	/**
	 * @param nTS the nTS to set
	 */
	public void setNTS(String nTS) {
		NTS = nTS;
	}

	/**
	 * @return the uSN
	 */
	public String getUSN() {
		return USN;
	}

	/**
	 * @param uSN the uSN to set
	 */
	public void setUSN(String uSN) {
		USN = uSN;
	}

	/**
	 * @return the server
	 */
	public String getServer() {
		return server;
	}

	/**
	 * @param server the server to set
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * @return the cacheControl
	 */
	public String getCacheControl() {
		return cacheControl;
	}

	/**
	 * @param cacheControl the cacheControl to set
	 */
	public void setCacheControl(String cacheControl) {
		this.cacheControl = cacheControl;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
     * Debug 
     */
    public String toString() {
        String mThis= "Request line: " + requestLine;
        mThis= mThis + "  NTS = " + NTS;
        mThis= mThis + "  NT = " + NT;
        mThis= mThis + "  USN = " + USN;
        return mThis;
    }
	
	
}
