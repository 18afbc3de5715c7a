/*
 * Builds outgoing SSDP search datagrams and parses incoming ones. Search payloads are HTTP-style
 * text: a request line, then HOST, MAN, MX (left out for unicast) and ST for the root device, then
 * a blank line. The multicast and broadcast payloads are built once when the class loads, and the
 * template methods wrap them in DatagramPackets with no destination, which callers must set.
 * parsePacket splits a datagram into lines, picks the packet class from the first line and copies
 * the headers it recognises.
 */
package com.calnevia.ssdp;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SSDPUtils {
	static final String TYPE_MSEARCH = "M-SEARCH * HTTP/1.1";
	static final String TYPE_BSEARCH = "B-SEARCH * HTTP/1.1";
	static final String TYPE_MSEARCH_RESPONSE = "HTTP/1.1 200 OK";
	static final String TYPE_NOTIFY = "NOTIFY * HTTP/1.1";

	static final String HEADER_HOST = "HOST";
	static final String HEADER_MX= "MX";
	static final String HEADER_ST= "ST";
	static final String HEADER_MAN= "MAN";
	static final String HEADER_CACHE_CONTROL= "CACHE-CONTROL";
	static final String HEADER_DATE= "DATE";
	static final String HEADER_EXT= "EXT";
	static final String HEADER_LOCATION= "LOCATION";
	static final String HEADER_NT= "NT";
	static final String HEADER_NTS= "NTS";
	static final String HEADER_SERVER= "SERVER";
	static final String HEADER_USN= "USN";

	private static final Logger logger = LoggerFactory.getLogger(SSDPUtils.class);

	/**
	 * This value is read only while the two static payloads are built during class initialisation,
	 * and unicast payloads leave MX out, so assigning it later changes no packet built here.
	 */
	public static int MSEARCH_MX= 4;

	/**
	 * Declared after MSEARCH_MX, so MX is already 4 when these shared payloads are built.
	 */
	static byte[] msearchRequestPacketData= getSearchRequestPacketData(TYPE_MSEARCH,SSDP.SSDP_MULTICAST_ADDRESS,SSDP.SSDP_MULTICAST_PORT,false);
	static byte[] bsearchRequestPacketData= getSearchRequestPacketData(TYPE_BSEARCH,SSDP.SSDP_BROADCAST_ADDRESS,SSDP.SSDP_BROADCAST_PORT,false);

	private static byte[] getSearchRequestPacketData(String type, String address,int port, boolean unicast) {
		StringBuffer buff=new StringBuffer();
		buff.append(type+"\r\n");
		buff.append(HEADER_HOST+": "+address+":"+port+"\r\n");
		buff.append(HEADER_MAN+": \""+SSDP.MAN_DISCOVER+"\"\r\n");
		if(!unicast)
			buff.append(HEADER_MX+": "+MSEARCH_MX+"\r\n");
		buff.append(HEADER_ST+": "+SSDP.ROOT_DEVICE+"\r\n");
		buff.append("\r\n");

		// The bytes use the platform default charset; every character here is ASCII.
		return buff.toString().getBytes();
	}

	public static DatagramPacket getUnicastMSearchRequestTemplate(String address) {
		// The HOST header names the target address with port 1900, and MX is left out.
		byte[] ucastdata= getSearchRequestPacketData(TYPE_MSEARCH,address,SSDP.SSDP_MULTICAST_PORT,true);
		return new DatagramPacket(ucastdata, ucastdata.length);
	}

	public static DatagramPacket getMSearchRequestTemplate() {
		// The packet wraps the shared static array, not a copy, so its buffer must not be written
		// to, for example by receiving into it.
		return new DatagramPacket(msearchRequestPacketData, msearchRequestPacketData.length);
	}	

	public static DatagramPacket getBSearchRequestTemplate() {
		return new DatagramPacket(bsearchRequestPacketData, bsearchRequestPacketData.length);
	}	

	public static SSDPPacket parsePacket(DatagramPacket datagram) {
		// Only the first getLength bytes are read, starting at offset 0.
		ByteArrayInputStream bis= new ByteArrayInputStream(datagram.getData(), 0, datagram.getLength());
		String line;
		BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
		ArrayList<String> list= new ArrayList<String>();
		try {
			// readLine splits on LF, CR or CRLF, so the CRLF-terminated header lines come out
			// without line endings.
			while ((line = reader.readLine()) != null) {
				list.add(line);
			}
		} catch (IOException ioe) {
			logger.warn("IOException while loading data of datagram: {}", ioe.getMessage());
			// A read failure yields null, the same result as an empty or unrecognised datagram.
			return null;
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		if(list.size()>0) {
			SSDPPacket  response= null;
			String request= list.get(0);
			// The whole first line is compared ignoring case; B-SEARCH or any other request line
			// gives null.
			if(request.equalsIgnoreCase(TYPE_NOTIFY)) {
				response= new SSDPNotifyPacket();
			}
			else if(request.equalsIgnoreCase(TYPE_MSEARCH)) {
				response= new SSDPMSearchPacket();
			}
			else if(request.equalsIgnoreCase(TYPE_MSEARCH_RESPONSE)) {
				response= new SSDPMSearchResponsePacket();
			}
			else {
				return null;
			}

			response.setRequestLine(list.get(0));
			for(int x=1;x<list.size();x++) {
				String mThis= list.get(x);
				int index= mThis.indexOf(':');
				if(index!=-1) {
					String fieldname= mThis.substring(0,index).trim();
					String fieldvalue= mThis.substring(index+1).trim();
					// Notify packets store NT, NTS, USN, cache-control and location; any other
					// header is dropped.
					if(response instanceof SSDPNotifyPacket) {
						SSDPNotifyPacket notify= (SSDPNotifyPacket)response;
						if(fieldname.equalsIgnoreCase(HEADER_NT)) {
							notify.setNT(fieldvalue);
						}    
						else if(fieldname.equalsIgnoreCase(HEADER_NTS)) {
							notify.setNTS(fieldvalue);
						} 
						else if(fieldname.equalsIgnoreCase(HEADER_USN)) {
							notify.setUSN(fieldvalue);
						} 
						else if(fieldname.equalsIgnoreCase(HEADER_CACHE_CONTROL)) {
							// Only the text after the first '=' is kept, so "max-age=1800" stores
							// "1800"; a value with no '=' is ignored.
							index= fieldvalue.indexOf('=');
							if(index!=-1) {
								fieldvalue= fieldvalue.substring(index+1).trim();
								notify.setCacheControl(fieldvalue);
							}
						}
						else if(fieldname.equalsIgnoreCase(HEADER_LOCATION)) {	
							notify.setLocation(fieldvalue);
						}
					}
					else if(response instanceof SSDPMSearchResponsePacket) {
						// Responses store ST, NTS, USN, cache-control and location.
						SSDPMSearchResponsePacket notify= (SSDPMSearchResponsePacket)response;
						if(fieldname.equalsIgnoreCase(HEADER_ST)) {
							notify.setST(fieldvalue);
						}    
						else if(fieldname.equalsIgnoreCase(HEADER_NTS)) {
							notify.setNTS(fieldvalue);
						} 
						else if(fieldname.equalsIgnoreCase(HEADER_USN)) {
							notify.setUSN(fieldvalue);
						} 
						else if(fieldname.equalsIgnoreCase(HEADER_CACHE_CONTROL)) {
							index= fieldvalue.indexOf('=');
							if(index!=-1) {
								fieldvalue= fieldvalue.substring(index+1).trim();
								notify.setCacheControl(fieldvalue);
							}
						}
						else if(fieldname.equalsIgnoreCase(HEADER_LOCATION)) {	
							notify.setLocation(fieldvalue);
						}
					}
					else {
						// Only the M-SEARCH type is left at this point; only MAN, MX and ST are
						// copied, and HOST is not.
						SSDPMSearchPacket search= (SSDPMSearchPacket)response;
						if(fieldname.equalsIgnoreCase(HEADER_MAN)) {
							search.setMAN(fieldvalue);
						}    
						else if(fieldname.equalsIgnoreCase(HEADER_MX)) {
							search.setMX(fieldvalue);
						} 
						else if(fieldname.equalsIgnoreCase(HEADER_ST)) {
							search.setST(fieldvalue);
						} 
					}
				}
			}

			return response;
		}
		return null;
	}

}
