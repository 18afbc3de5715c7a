package com.calnevia.ssdp;

/**
 * Class that represents an SSDP M-Search request packet.
 *
 */
public class SSDPMSearchPacket extends SSDPPacket {

	/**
	 * parsePacket fills only MAN, MX and ST, and the other fields stay null unless a caller sets
	 * them. Values are kept as raw header text, so MX is a string, not a number.
	 */
	String MAN;
	String MX;
	String ST;
	String cacheControl;
	String date;
	String location;
	String server;
	String USN;
		
	
	/**
	 * @return the MAN
	 */
	public String getMAN() {
		return MAN;
	}

	/**
	 * @param mAN the MAN to set
	 */
	public void setMAN(String mAN) {
		MAN = mAN;
	}

	/**
	 * @return the MX
	 */
	public String getMX() {
		return MX;
	}

	/**
	 * @param mX the MX to set
	 */
	public void setMX(String mX) {
		MX = mX;
	}

	/**
	 * @return the ST
	 */
	public String getST() {
		return ST;
	}

	/**
	 * @param sT the ST to set
	 */
	public void setST(String sT) {
		ST = sT;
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
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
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
     * Debug.
     */
    public String toString() {
        // Debug output only; cacheControl and date are left out, and host comes from the base
        // packet.
        String mThis= "Request line: " + requestLine;
        
        mThis= mThis + "   USN = " + USN;         
        mThis= mThis + "   host = " + host;
        mThis= mThis + "   location = " + location;
        mThis= mThis + "   server = " + server;
        mThis= mThis + "   MAN = " + MAN;
        mThis= mThis + "   MX = " + MX;
        mThis= mThis + "   ST = " + ST ;

        return mThis;
    }

}
