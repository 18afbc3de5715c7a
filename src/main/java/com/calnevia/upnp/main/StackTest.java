/*
 * Runs a hands-on check of the UPnP stack from main, all inside the constructor. It logs every up,
 * multicast-capable network interface with its addresses, then starts a UPnPCore on the interface
 * named by a system property (null when unset). It polls discovery until a device whose
 * description URL contains the chosen text appears. It then sets a media URI on that device's
 * AVTransport, starts playback and prints position and transport info once a second until an
 * exception ends the loop, after which the core is stopped. The inner threads and event handler
 * share the class logger and the avt field.
 */
package com.calnevia.upnp.main;

import com.calnevia.upnp.UPnPCore;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.upnp.UPnPService;
import com.calnevia.upnp.event.LastChangeVariable;
import com.calnevia.upnp.event.LastChangedEvent;
import com.calnevia.upnp.event.UPnPEvent;
import com.calnevia.upnp.event.UPnPEventListener;
import com.calnevia.upnp.service.AVTransport;
import com.calnevia.upnp.service.AVTransport1;
import com.calnevia.upnp.service.PositionInfo;
import com.calnevia.upnp.service.RenderingControl1;
import com.calnevia.upnp.service.TransportInfo;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StackTest {

    /**
     * System properties that choose what is used: the media URL to play, the device (a text its
     * description URL contains, such as its IP address) and the network interface to discover on, by
     * name (by default the first multicast-capable one that is not loopback).
     */
    public static final String URL_PROPERTY = "stacktest.url";
    public static final String DEVICE_PROPERTY = "stacktest.device";
    public static final String INTERFACE_PROPERTY = "stacktest.interface";

    /**
     * Read once when the class loads, so the property must be set on the JVM command line before
     * StackTest is first used; changing it later has no effect.
     */
    final static String MEDIA_URL = System.getProperty(URL_PROPERTY, "http://previews.7digital.com/clips/34/21112156.clip.mp3");

    private final static Logger logger = LoggerFactory.getLogger(StackTest.class);

    boolean play;

    /**
     * Assigned in the constructor just before playback; SeekThread reads it, so that thread must
     * not run before this assignment.
     */
    AVTransport1 avt;
    RenderingControl1 renderingControl;

    boolean hasStarted = false;
    UPnPCore upnp;

    public StackTest() {
    	logger.info("Test interfaces");
    	    	
		// Only diagnostic: a SocketException while listing interfaces is printed and the stack is
		// still started.
		try {
			Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
			while (e.hasMoreElements()) {
				NetworkInterface networkInterface = e.nextElement();
				// Interfaces that are down or lack multicast are skipped, since SSDP discovery is
				// multicast based.
				if (networkInterface.isUp() && networkInterface.supportsMulticast()) {
					logger.info(String.format("Interface: %s - %s, "
							+ "isUp:%b  virual:%b, multicast: %b  loopback:%b   p2p:%b", 
							networkInterface.getName(), networkInterface.getDisplayName(),
							networkInterface.isUp(), networkInterface.isVirtual(), 
							networkInterface.supportsMulticast(), networkInterface.isLoopback(), networkInterface.isPointToPoint()));
					
					List<InterfaceAddress> addresses = networkInterface.getInterfaceAddresses();
					for (InterfaceAddress address : addresses) {
						logger.info(String.format("    Address: %s   broadcast:%s" , address.getAddress(), address.getBroadcast()));
					}
				}
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		
        logger.info("Starting upnp stack");
        play = false;

        try {
            String interfaceName = System.getProperty(INTERFACE_PROPERTY);
        	// NetworkInterface.getByName returns null for an unknown name, so a misspelt property
        	// passes the same null as leaving it unset.
        	upnp = new UPnPCore(null, null, interfaceName != null ? NetworkInterface.getByName(interfaceName) : null, null);
            upnp.start();
        } catch (UPnPException | SocketException e) {
            logger.error("cannot start upnp library", e);
            // Returning ends the run, because main does nothing after the constructor.
            return;
        }

        // Blocks for up to about 100 seconds, rescanning every 10 seconds.
        UPnPDevice myDevice = waitForDeviceWithIP(upnp, System.getProperty(DEVICE_PROPERTY, "192.168.118.94"));
        if (myDevice == null) {
            logger.error("No matching device found");
            // The core was started, so it is stopped on this early exit as well as at the end.
            upnp.stop(true);
            return;
        }
        
        logger.info("-> " + myDevice.getFriendlyName() 
                + " -- " + myDevice.getUDN() 
                + " -- icons = " + myDevice.getIcons().length
                + " @ " + myDevice.getDescriptionUrl());

        // Only logged: without an AVTransport the AVTransport1 constructor below throws
        // ServiceNotPresentException, which the catch prints before the core is stopped.
        UPnPService service = myDevice.getServiceFamily(AVTransport.FAMILY_SERVICE_TYPE);
        if (service == null) {
            logger.error("There is no service of family " + AVTransport.FAMILY_SERVICE_TYPE);
        }

        // now do some playing
        try { 
    		// set the media URL
        	logger.debug("Setting AVT to: " + MEDIA_URL);
        	avt = new AVTransport1(myDevice);
            avt.setAVTransportURI(MEDIA_URL, null);
    		
    		// play the media
    		avt.play();
            
    		// Only an exception, from a failed action or an interrupted sleep, leaves this loop
    		// and reaches upnp.stop.
    		while (true) {
    			PositionInfo pi = avt.getPositionInfo();
    			System.out.println(String.format("Got PI - rel time: %d   abs:%d    dur:%d", 
    					pi.getRelTime(), pi.getAbsTime(), pi.getTrackDuration()));
    			TransportInfo ti = avt.getTransportInfo();
    			System.out.println(String.format("Got TI - state: %s   status:%s    playspeed:%s", 
    					ti.getState(), ti.getStatus(), ti.getTransportPlaySpeed()));
    			Thread.sleep(1000);
    		}
        }        
        catch (Exception e) {
        	e.printStackTrace();
        }
        
        upnp.stop(true);
        logger.info("Stopping upnp stack");
    }

    public static void main(String[] args)
    {
        new StackTest();
    }

    private UPnPDevice waitForDeviceWithIP(UPnPCore upnp, String ip) {
        // The deadline is 100000 ms = 100 s; with a 10 s sleep after each scan that gives about
        // ten calls to getDevices.
        final long endTime = System.currentTimeMillis() + 100000;
        while (System.currentTimeMillis() < endTime) {
	        final List<UPnPDevice> devs = upnp.getDevices();
	        
	        for (UPnPDevice dev : devs) {
		        logger.info(dev.getFriendlyName() 
	                + " -- " + dev.getUDN() 
	                + " -- icons = " + dev.getIcons().length
	                + " @ " + dev.getDescriptionUrl());
	
		        for (UPnPService s : dev.getServices()) {
		            logger.info("----> " + s.getServiceType());
		        }

		        // Plain substring test, so a text ending in ".1" also matches a URL holding ".12";
		        // the first device in list order that matches wins.
		        if (dev.getDescriptionUrl().contains(ip)) {
		            return dev;
		        }
	        }
	        try {
				// An interrupt is only printed; the loop keeps waiting until the deadline.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }        
    	return null;
    }

    /**
     * Sets the volume to 0, 10, 20 and so on up to 90, ten values in all, one every 5 seconds; a
     * failed set is logged and the next value is still tried.
     */
    class VolumeThread extends Thread
    {
        RenderingControl1 rc;

        public VolumeThread(RenderingControl1 rc) {
            this.rc = rc;
        }

        public void run() {
            for (int x=0; x < 100; x+=10) {
                try { 
                    logger.info("Setting volume to: " + x);
                    rc.setVolume(x);
                }
                catch (UPnPException ux) {
                    logger.error("Unable to set volume - " + ux.getErrorCode() + " : " + ux.getMessage());
                }

                try {
                    Thread.sleep(5000);
                }
                catch (InterruptedException intx) {
                    intx.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs each variable of the default LastChange instance together with its attributes; events
     * of any other type are ignored.
     */
    class MyEventHandler implements UPnPEventListener {
        public void eventOccurred(UPnPEvent event) {
            if (event instanceof LastChangedEvent) {
                LastChangedEvent lce = (LastChangedEvent)event;

                List<LastChangeVariable> vars = lce.getDefaultLastChangeInstance();

                for (LastChangeVariable v : vars) {
                    logger.info("Event - " + v.getVariableName());
                    for (String key : v.getAttributes().keySet()) {
                        logger.info(key + " = " + v.getAttributeAsString(key));
                    }
                }
            }
        }
    }

    
    /** A simple thread that prints the absolute position every 2 seconds. */
    class SeekThread extends Thread {
    	/**
    	 * Requires avt to be set; any exception, including an interrupt during the sleep, ends the
    	 * thread.
    	 */
    	public void run() {
    		try {
    			// wait for 2 seconds before each poll
    			while (true) {
    				Thread.sleep(2000);
    				PositionInfo pi = avt.getPositionInfo();
    				System.out.println("pi = " + pi.getAbsTime());
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
}
