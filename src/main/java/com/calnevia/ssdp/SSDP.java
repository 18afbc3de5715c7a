/*
 * Contract for an SSDP engine bound to one network interface: start it on that interface, send
 * M-SEARCH queries for a search target, report found and lost devices to listeners, and switch
 * device adverts on or off, then stop it. The constants supply the addresses, ports and header
 * values used in the messages.
 */
package com.calnevia.ssdp;

import java.io.IOException;
import java.net.NetworkInterface;

public interface SSDP {

	public static final String MAN_DISCOVER= "ssdp:discover";
	
	public static final int SSDP_MSEARCH_PORT= 33864;
    /**
     * Standard SSDP multicast group and port, used in the HOST header of multicast searches.
     */
    public static final String SSDP_MULTICAST_ADDRESS = "239.255.255.250";
    public static final int SSDP_MULTICAST_PORT = 1900;
    /**
     * Broadcast address and port, used for the B-SEARCH payload built in SSDPUtils.
     */
    public static final String SSDP_BROADCAST_ADDRESS = "255.255.255.255";
    public static final int SSDP_BROADCAST_PORT = 1990;
    
    public static final String ROOT_DEVICE = "upnp:rootdevice";
	public static final String SSDP_ALL = "ssdp:all";
	/**
	 * NTS values that mark a device announcing itself or leaving.
	 */
	public static final String NTS_ALIVE = "ssdp:alive";
    public static final String NTS_BYEBYE = "ssdp:byebye";
	
	public void start(NetworkInterface ni) throws IOException;
	public void stop();
	
	public void sendMSearchPackets(String st);
	
	void addDeviceDiscoveryListener(DeviceDiscoveryListener deviceDiscoveryListener);  
	void removeDeviceDiscoveryListener(DeviceDiscoveryListener deviceDiscoveryListener);

	public void startDeviceAdverts();
	public void stopDeviceAdverts();
	
}
