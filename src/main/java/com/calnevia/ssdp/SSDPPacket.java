package com.calnevia.ssdp;

/**
 * Base of the parsed SSDP datagrams (NOTIFY, M-SEARCH and M-SEARCH response). SSDPUtils.parsePacket
 * sets the request line; host stays null, as HOST is not read.
 */
public abstract class SSDPPacket {

	String requestLine;
	String host;

	public void setRequestLine(String requestLine) {
		this.requestLine = requestLine;
	}
}
