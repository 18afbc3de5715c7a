/*
 * Holds the header values of an M-SEARCH response as raw strings, filled by SSDPUtils.parsePacket;
 * a field stays null when its header is absent. cacheControl holds only the text after '=', so
 * "max-age=1800" becomes "1800". The server field is not filled by that parser.
 */
package com.calnevia.ssdp;

/**
 * Class that represents an SSDP M-Search response packet.
 *
 */
public class SSDPMSearchResponsePacket extends SSDPPacket {

	String ST;
	String NTS;
	String USN; 
	String server;
	String cacheControl;
	String location;
	
	
	public String getST() {
		return ST;
	}

	public void setST(String sT) {
		ST = sT;
	}

	public String getNTS() {
		return NTS;
	}

	public void setNTS(String nTS) {
		NTS = nTS;
	}

	public String getUSN() {
		return USN;
	}

	public void setUSN(String uSN) {
		USN = uSN;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getCacheControl() {
		return cacheControl;
	}

	public void setCacheControl(String cacheControl) {
		this.cacheControl = cacheControl;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	
	/**
     * Debug 
     */
    public String toString() {
        // The debug string shows only the request line, NTS, ST and USN.
        String mThis= "Request line: " + requestLine;
        mThis= mThis + "  NTS = " + NTS;
        mThis= mThis + "  ST = " + ST;
        mThis= mThis + "  USN = " + USN;
        return mThis;
    }
    
}
