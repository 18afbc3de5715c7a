/*
 * Discovers SSDP root devices on one network interface, keeps a table of them with expiration
 * times, and tells registered listeners when a device appears or is lost. start opens two
 * listening sockets (multicast and broadcast) and two search sockets on system-chosen ports, then
 * starts one processor thread, four receive threads and one purge thread. Receive threads parse
 * datagrams onto a bounded queue; the processor turns alive and byebye notifies and root-device
 * search responses into updateDeviceState calls, which lock the expiration map and then the device
 * map. The purge thread collects expired UUIDs, probes each through UPnPDeviceFactory, and either
 * extends the device's time or removes it and reports it lost. Search series run one at a time on
 * a shared pool through MSearchExecutor, and stop clears the state, ends the threads and halts any
 * running series.
 */
package com.calnevia.ssdp.impl;

import com.calnevia.ssdp.Device;
import com.calnevia.ssdp.DeviceDiscoveryListener;
import com.calnevia.ssdp.SSDP;
import com.calnevia.ssdp.SSDPMSearchResponsePacket;
import com.calnevia.ssdp.SSDPNotifyPacket;
import com.calnevia.ssdp.SSDPPacket;
import com.calnevia.ssdp.SSDPUtils;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPDeviceFactory;
import com.calnevia.upnp.UPnPThreadPoolExecutor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * User can register DeviceDiscoveryListener (method addDeviceDiscoveryListener())
 * to get information via deviceFound() method about found devices
 * and via deviceLost() about no more available devices.
 * 
 * When LocalSSDPImpl is started it is waiting for incoming multicast and broadcast packets from
 * devices in the network - incoming packets are queued and processed by a separate thread
 * (and listener is notified about new device via its deviceFound() method).
 * 
 * Each device has ttl value. When no new packet from the device is received within this
 * period and the device doesn't respond on http request, we assume that device is lost.
 * 
 * M-SEARCH packets are sent when user/application wants to find and discover 
 * UPnP devices currently present in the network (method sendMSearchPackets). 
 * MSEARCH_REQUEST_COUNT series are sent with MSEARCH_REQUEST_DELAY seconds between each other.
 * 
 * Each device has UUID property. This is a key of a hashtable which holds first found device
 */
public class LocalSSDPImpl implements SSDP
{
	/**
	 * Singleton instance, created by the first getInstance call.
	 */
	static LocalSSDPImpl instance;

	private static final Logger logger = LoggerFactory.getLogger(LocalSSDPImpl.class);	
	private static final Logger receiveLogger = LoggerFactory.getLogger(LocalSSDPImpl.class.getName()+".ReceiveThread");
	private static final Logger processLogger = LoggerFactory.getLogger(LocalSSDPImpl.class.getName()+".ProcessThread");

	/**
	 * Read only when the queue field is initialised, that is when the instance is built, so
	 * changing it later does not resize the existing queue.
	 */
	public static int MAX_SSDP_QUEUE_SIZE = 200;
	public static long MSEARCH_PERIOD = 20000;
	/**
	 * Total rounds in one search series, counting the first; with 3 rounds and a 5 s delay, sends
	 * go out at about 0, 5 and 10 s.
	 */
	public static int MSEARCH_REQUEST_COUNT = 3;
	/**
	 * Seconds of sleep between search rounds.
	 */
	public static int MSEARCH_REQUEST_DELAY = 5;
	/**
	 * Seconds between purge sweeps; also the default lifetime for a device that reports no usable
	 * TTL, e.g. 20 gives 20000 ms.
	 */
	public static int PURGE_RUN_PERIOD = 20;
	/**
	 * Where SSDP listens and searches; read by start and by each search series.
	 */
	public static String MULTICAST_ADDRESS = SSDP.SSDP_MULTICAST_ADDRESS;
	/**
	 * Used both to bind the multicast listening socket and as the destination port of multicast
	 * and unicast search packets.
	 */
	public static int MULTICAST_PORT = SSDP.SSDP_MULTICAST_PORT;
	public static String BROADCAST_ADDRESS = SSDP.SSDP_BROADCAST_ADDRESS;
	/**
	 * Binds the broadcast listening socket and is the destination port of broadcast searches.
	 */
	public static int BROADCAST_PORT = SSDP.SSDP_BROADCAST_PORT;

	/**
	 * Resolved in start; used to join and leave the group and as the destination of multicast
	 * searches, so searches need start to have run.
	 */
	InetAddress mcastAddr;
	InetAddress bcastAddr;

	MulticastSocket inMCastSocket;
	DatagramSocket inBCastSocket;
	/**
	 * The two search sockets bind to ports the system picks, and a receive thread reads replies
	 * that arrive on each of them.
	 */
	MulticastSocket msearchSocket;
	DatagramSocket bsearchSocket;

	/**
	 * Per-UUID count of dead reports from notifyDeviceIsDead; it goes back to 0 on an alive report
	 * or after the device is dropped.
	 */
	Map<String,Integer> soapRequestFailureCounters = new HashMap<>();
	
	ReceiveThread receiveMCastThread;
	ReceiveThread receiveBCastThread;
	ReceiveThread msearchThread;
	ReceiveThread bsearchThread;
	ProcessThread processingThread;
	DevicePurgeThread devicePurgeThread;

	/**
	 * Filled by the receive threads and drained by the processor; add on a full queue throws, the
	 * receive thread logs it and the packet is dropped.
	 */
	final ArrayBlockingQueue<SSDPPacket> ssdpPacketQueue = 
		new ArrayBlockingQueue<SSDPPacket>(MAX_SSDP_QUEUE_SIZE);
	
	final ArrayList<DeviceDiscoveryListener> discoveryListeners = new ArrayList<DeviceDiscoveryListener>();

	/**
	 * A UUID's presence here is what makes a device known; the value is an absolute expiry time in
	 * ms from System.currentTimeMillis.
	 */
	final HashMap<String,Long> deviceUuidToExpirationTimeMap = new HashMap<String,Long>();
	/**
	 * Keeps the first Device seen for each UUID; later packets for the same UUID do not replace
	 * it.
	 */
	final HashMap<String,Device> deviceUuidToDeviceMap = new HashMap<String,Device>();

	
	
	public static LocalSSDPImpl getInstance() 
	{
		if(instance == null)
		{
			instance = new LocalSSDPImpl();
		}

		return instance;
	}

	private LocalSSDPImpl()
	{
		
	}


	@Override
	public void start(NetworkInterface networkInterface)
	throws IOException
	{
		// Cleared first so every device heard after this start counts as new and fires
		// deviceFound.
		synchronized (deviceUuidToExpirationTimeMap) 
		{
			deviceUuidToExpirationTimeMap.clear();
		}

		inMCastSocket = new MulticastSocket(MULTICAST_PORT);
		try
		{
		// The 3 s timeout makes each receive loop wake up and check its running flag even when no
		// traffic arrives.
		inMCastSocket.setSoTimeout(3000);
		inMCastSocket.setNetworkInterface(networkInterface);
				
		mcastAddr = InetAddress.getByName(MULTICAST_ADDRESS);

			inMCastSocket.joinGroup(mcastAddr);

		bcastAddr = InetAddress.getByName(BROADCAST_ADDRESS);

		inBCastSocket = new DatagramSocket(BROADCAST_PORT);
		inBCastSocket.setSoTimeout(3000);
		
		logger.info("Network interface of inMCastSocket: " + inMCastSocket.getNetworkInterface());
		
		// Port 0 lets the system choose a free port.
		InetSocketAddress msearchSocketAddress = new InetSocketAddress(0);

		msearchSocket = new MulticastSocket(msearchSocketAddress);
		msearchSocket.setSoTimeout(3000);
		msearchSocket.setNetworkInterface(networkInterface);
		msearchSocket.joinGroup(mcastAddr);
		
		InetSocketAddress bsearchSocketAddress = new InetSocketAddress(0);

		bsearchSocket = new DatagramSocket(bsearchSocketAddress);
		
		bsearchSocket.setSoTimeout(3000);

		// Needed before a datagram may be sent to the broadcast address.
		bsearchSocket.setBroadcast(true);
		}
		catch (IOException | RuntimeException e)
		{
			// A failed setup closes whatever sockets were opened before the exception and
			// rethrows, so no thread is started and no port stays bound.
			closeStartSockets();
			throw e;
		}

		// The processor starts first, so packets that receivers queue are taken as soon as they
		// arrive.
		processingThread = new ProcessThread();
		processingThread.start();

		receiveMCastThread = new ReceiveThread("ssdp-mcast-packet-receiver", inMCastSocket);
		receiveMCastThread.start();

		receiveBCastThread = new ReceiveThread("ssdp-bcast-packet-receiver", inBCastSocket);
		receiveBCastThread.start();

		msearchThread = new ReceiveThread("ssdp-msearch-receiver", msearchSocket);
		msearchThread.start();

		bsearchThread =new ReceiveThread("ssdp-bsearch-receiver", bsearchSocket);
		bsearchThread.start();

		devicePurgeThread = new DevicePurgeThread();
		devicePurgeThread.start();
	}
	
	private void closeStartSockets()
	{
		// Entries are null when setup failed before creating them, hence the null check.
		DatagramSocket[] sockets = { inMCastSocket, inBCastSocket, msearchSocket, bsearchSocket };
		for (DatagramSocket s : sockets)
		{
			if (s != null)
				s.close();
		}
	}

	@Override
	public void stop()
	{
		// Listeners go first, so no deviceFound or deviceLost callback reaches them while shutdown
		// runs.
		synchronized (discoveryListeners)
		{
			discoveryListeners.clear();
		}
		
		synchronized (deviceUuidToDeviceMap) 
		{
			deviceUuidToDeviceMap.clear();
		}
		
		ssdpPacketQueue.clear();

		//Interrupt threads
		if(receiveMCastThread != null)
		{
			// Each terminateSynch closes the thread's socket, which unblocks its receive, then
			// waits up to 4 s for the thread to end.
			receiveMCastThread.terminateSynch();
			receiveMCastThread = null;
		}
		
		if(receiveBCastThread != null) 
		{
			receiveBCastThread.terminateSynch();
			receiveBCastThread = null;
		}
		
		if(msearchThread != null)
		{
			msearchThread.terminateSynch();
			msearchThread = null;
		}

		if(bsearchThread != null)
		{
			bsearchThread.terminateSynch();
			bsearchThread = null;
		}
		
		if(processingThread != null)
		{
			processingThread.terminateSynch();
			processingThread = null;
		}
		
		if (devicePurgeThread != null)
		{
			devicePurgeThread.terminateSynch();
			devicePurgeThread = null;
		}
		
		//Stop sending msearch series request
		MSearchExecutor.getInstance().stop();

		// Cleared after the worker threads were asked to end, so entries they were still adding
		// are removed as well.
		synchronized (deviceUuidToExpirationTimeMap) 
		{
			deviceUuidToExpirationTimeMap.clear();
		}   	
	}

	/**
	 * Does nothing: this implementation only discovers and does not advertise.
	 */
	@Override
	public void startDeviceAdverts() {
	
	}

	@Override
	public void stopDeviceAdverts() {
	
	}
	
	@Override
	public void addDeviceDiscoveryListener(DeviceDiscoveryListener listener) {
		// Null is ignored; the same listener added twice is stored twice and gets every callback
		// twice.
		if (listener == null)
			return;
		synchronized (discoveryListeners) {
			discoveryListeners.add(listener);
		}
	}

	@Override
	public void removeDeviceDiscoveryListener(DeviceDiscoveryListener listener) {
		if (listener == null)
			return;
		synchronized (discoveryListeners) {
			// ArrayList.remove drops only the first matching entry.
			discoveryListeners.remove(listener);
		}
	}

	//State of device's uuid has been updated
	void updateDeviceState(Device device, boolean isAliveMessage, long ttlMs)
	{
		// The whole update runs under the expiration-map lock and takes the device-map lock inside
		// it, the same order the purge thread uses; listener callbacks also run while this lock is
		// held.
		synchronized (deviceUuidToExpirationTimeMap)
		{
			boolean wasExistingBefore = deviceUuidToExpirationTimeMap.containsKey(device.getUUID());

			if (isAliveMessage)
			{
				// E.g. a TTL of 1800 s gives now + 1,800,000 ms.
				long newExpirationTimeMs = System.currentTimeMillis() + ttlMs ;
				long oldExpirationTimeMs = 0;
				if (wasExistingBefore)
					oldExpirationTimeMs = deviceUuidToExpirationTimeMap.get(device.getUUID());

				// The expiry only moves later: if the current expiry is now + 1,800,000 and a 20 s
				// alive report arrives, the entry stays unchanged.
				if (newExpirationTimeMs > oldExpirationTimeMs)
				{
					logger.debug("Inserting or updating {} to expire at {}. It's for {} s", 
						device.getUUID(), 
						newExpirationTimeMs, 
						(newExpirationTimeMs-System.currentTimeMillis())/1000);
					deviceUuidToExpirationTimeMap.put(device.getUUID(), newExpirationTimeMs);
				}
				
				//When adding new device we have to put it into deviceUuidToDeviceMap
				synchronized (deviceUuidToDeviceMap) 
				{
					// Only the first Device per UUID is stored, so a new location in a later
					// packet is not recorded here.
					if (!deviceUuidToDeviceMap.containsKey(device.getUUID()))
						deviceUuidToDeviceMap.put(device.getUUID(), device);
				}
				
				// deviceFound fires once, when the UUID was not yet in the expiration map;
				// refreshes of a known device are silent.
				if (!wasExistingBefore)
				{
					notifyDeviceUpdate(device, true);
				}
			}
			else if (wasExistingBefore)
			{
				// A byebye or dead report for an unknown UUID does nothing; for a known one both
				// maps lose it and deviceLost receives the Device passed in, not the stored one.
				logger.debug("Removing expiration of device {}.", device.getUUID());
				deviceUuidToExpirationTimeMap.remove(device.getUUID());
				synchronized (deviceUuidToDeviceMap) 
				{
					deviceUuidToDeviceMap.remove(device.getUUID());
				}
				notifyDeviceUpdate(device, false);
			}
		}
	}	  

	void updateDeviceState(Device device, boolean isAliveMessage)
	{
		// TTL is taken in seconds: 1800 becomes 1,800,000 ms, while 0 (no usable cache-control)
		// becomes PURGE_RUN_PERIOD * 1000, e.g. 20000.
		updateDeviceState(device, isAliveMessage, (device.getTTL() > 0) ? (device.getTTL()*1000) : (PURGE_RUN_PERIOD*1000));
	}
	
	/**
	 * Callbacks run on the caller's thread while the list is locked and iterated, so a callback
	 * must not add or remove listeners, and other threads that do so wait until it returns.
	 */
	void notifyDeviceUpdate(Device device, boolean found)
	{
		synchronized (discoveryListeners)
		{
			for (DeviceDiscoveryListener l : discoveryListeners)
			{
				if (found)
				{
					l.deviceFound(device);
				}
				else
				{
					l.deviceLost(device);
				}
			}
		}
	}
	

	/**
	 * Notify that device is alive (some http request was received from device).
	 */
	public void notifyDeviceIsAlive(Device device)
	{
		logger.trace("SSDP is notified from SoapInvoker that device {} is alive", device.getUUID());
		// An unknown device is not added by this call; for a known one the 20 s extension applies
		// only if it is later than the current expiry.
		synchronized (deviceUuidToExpirationTimeMap)
		{
			boolean wasExistingBefore = deviceUuidToExpirationTimeMap.containsKey(device.getUUID());

			if (wasExistingBefore)
			{
				//This call will increase expiration-timer, only if old does not exist or is smaller (0 for unknown devices)
				updateDeviceState(device, true, 20 * 1000);
			}
			else
			{
				logger.trace("Device {} does not exist. It will not be updated", device.getUUID());
			};
		};
		// The failure counter resets whether or not the device was known.
		clearFailureCounter(device.getUUID());
	}

	private int getFailuresNumbers(String uuid)
	{
		synchronized (soapRequestFailureCounters) 
		{
			Integer counter = soapRequestFailureCounters.get(uuid);
			// A UUID with no entry counts as 0 failures.
			return (counter != null) ? counter.intValue() : 0; 
		}		
	}
	
	private int incrementFailuresNumber(String uuid)
	{
		synchronized (soapRequestFailureCounters) 
		{
			Integer counter = soapRequestFailureCounters.get(uuid);
			// Returns the new count; the first report for a UUID gives 1.
			int i = ((counter != null) ? counter : 0) + 1;
			soapRequestFailureCounters.put(uuid, i);
			return i;
		}
	}
	
	private void clearFailureCounter(String uuid)
	{
		synchronized (soapRequestFailureCounters)
		{
			// Stores 0 rather than removing the entry.
			soapRequestFailureCounters.put(uuid, 0);
		}		
	}
	
	public void notifyDeviceIsDead(Device device)
	{
		logger.trace("SSDP is notified from SoapInvoker that device {} doesn't response", device.getUUID());
		// One report is tolerated: the first gives a count of 1 and is ignored, the second gives 2
		// and drops the device, unless an alive report reset the count in between.
		if (incrementFailuresNumber(device.getUUID()) > 1)
		{
			logger.debug("SSDP is notified from SoapInvoker SECOND TIME that device {} doesn't response", device.getUUID());

			//Clear this value to have undisabled device if it shows up again
			clearFailureCounter(device.getUUID());

			// A 0 TTL with isAliveMessage false takes the removal path, which fires deviceLost
			// only if the UUID is still known.
			updateDeviceState(device, false, 0);
		}
	}
	
	//
	//Thread for purging expired devices
	//
	class DevicePurgeThread extends Thread
	{
		/**
		 * Volatile so that terminate, called from another thread, is seen by the loop.
		 */
		volatile boolean running = true;

		DevicePurgeThread()
		{
			super("ssdp-device-purge");
		}

		@Override
		public void run()
		{
			
			logger.info("DevicePurgeThread started");
			while (running)
			{
				try
				{
					// terminate interrupts this sleep; any other interrupt only starts the sweep
					// early.
					sleep(PURGE_RUN_PERIOD * 1000L);
				}
				catch (InterruptedException e)
				{
					if (!running)
						break;
				}

				// Expired UUIDs are gathered under the lock, and the probes below run outside it,
				// so other threads can keep updating devices while a probe is pending.
				ArrayList<String> purge = new ArrayList<String>();
				synchronized (deviceUuidToExpirationTimeMap)
				{					
					for (String uuid : deviceUuidToExpirationTimeMap.keySet())
					{
						if (didExpirationTimePass(uuid))
							purge.add(uuid);
					}
				};
				

				if (purge.size() > 0)
				{
					logger.debug("{} devices will be purged", purge.size()); 					
				}

				for (String uuid : purge)
				{
					logger.debug("Device {} is to be purged. Check is it alive by sending http request", uuid);
					Device device;
					synchronized (deviceUuidToDeviceMap)
					{
						device = deviceUuidToDeviceMap.get(uuid);
					}
					UPnPDevice upnpDevice = null;
					// The device can be missing if it was removed after the sweep, and then it is
					// treated like one that did not respond.
					if (device != null)
					{						
						upnpDevice = UPnPDeviceFactory.createUPnPDevice(device, null);
					}
					// A non-null result counts as the device answering; it gets 60 s more, applied
					// only if later than its current expiry.
					if (upnpDevice != null)
					{
						logger.debug("Device {} which was considered to be purged, responds on http request. Probably udp multicast packets are not receiving.", uuid);
						updateDeviceState(device, true, 60000);
					}
					else
					{
						logger.debug("Device {} doesn't respond on http request. It's really dead. Will be purged", uuid);
						

						//Do once more time, because meanwhile update could change timings
						synchronized (deviceUuidToExpirationTimeMap)
						{
						// Checked again under the lock because a packet handled during the probe
						// may have pushed the expiry forward, in which case the device is kept.
						if (didExpirationTimePass(uuid))
						{
	
							synchronized (deviceUuidToDeviceMap)
							{
								deviceUuidToDeviceMap.remove(uuid);
							}
	
							synchronized (deviceUuidToExpirationTimeMap)
							{
								deviceUuidToExpirationTimeMap.remove(uuid);
							}
	
							logger.debug("Device {} purged", uuid);
							// Listeners receive a new Device with only the UUID, a null location
							// and TTL 0, not the stored Device.
							notifyDeviceUpdate(new Device(uuid, null, 0), false);
						};
						}
					};
					
				}
			}
			logger.info("DevicePurgeThread STOPPED");			
		};

		public void terminate()
		{
			running = false;
			interrupt();
		}

		/**
		 * Waits at most 4 s and returns even if the thread is still running.
		 */
		public void terminateSynch()
		{
			terminate();
			try{ join(4000); } catch(InterruptedException e) { logger.debug("Waiting for finishing thread: {} interrupted", getName()); };
			logger.debug("Thread {} finished", getName());
		}

		/**
		 * The caller must hold the expiration-map lock; a missing entry counts as expired.
		 */
		private boolean didExpirationTimePass(String uuid)
		{
			Long expirationTime = deviceUuidToExpirationTimeMap.get(uuid);
			return (expirationTime == null || expirationTime < System.currentTimeMillis());
		}
	};
	

	//
	//Process incoming packaged, delegate parsing and handling to utility classes.
	//Thread for ssdpPacketQueue
	//
	class ProcessThread extends Thread
	{
		volatile boolean running = true;

		public ProcessThread()
		{
			super("ssdp-packet-processor");
		}

		@Override
		public void run()
		{
			processLogger.info("SSDP packet processor thread started");
			while(running)
			{
				try
				{
					// Blocks until a packet arrives; terminate's interrupt throws here, and the
					// loop then sees running is false and exits.
					SSDPPacket ssdp = ssdpPacketQueue.take();
					processLogger.trace("Processing thread, packet taken.  Queue Size:" + ssdpPacketQueue.size());
					
					if (ssdp instanceof SSDPNotifyPacket)
					{
						handleSSDPNotifyPacket((SSDPNotifyPacket) ssdp);
					}
					else if (ssdp instanceof SSDPMSearchResponsePacket)
					{
						handleMSearchResponsePacket((SSDPMSearchResponsePacket) ssdp);
					}
					else
					{
						processLogger.trace("This packet is of unknown type: {}  Data: {}", ssdp.getClass().getName(), ssdp.toString());
					}
				}
				catch(InterruptedException ex){
					processLogger.info("Processing thread. Interrupted Exception");
				}
				catch(Exception ex) {								
					// An exception from a handler or a listener callback is logged and the loop
					// goes on with the next packet.
					processLogger.error("Processing thread. EXCEPTION", ex);
				}
			}

			processLogger.info("Processing thread. END");
			// Packets still queued when the thread ends are dropped.
			ssdpPacketQueue.clear();
		}
		
		public void terminate()
		{
			running = false;
			interrupt();
		}

		public void terminateSynch()
		{
			terminate();
			try{ join(4000); } catch(InterruptedException e) { processLogger.debug("Waiting for finishing thread: {} interrupted", getName()); };
			processLogger.debug("Thread {} finished", getName());
		}

		private void handleMSearchResponsePacket(SSDPMSearchResponsePacket searchResponsePacket) 
		{
			String st = searchResponsePacket.getST();
			String usn = searchResponsePacket.getUSN();
			
			if (st == null || usn == null)
				return;
			
			// Only responses for the root device type, compared case-insensitively, are used, so
			// each device is handled once per response round and not once per service or embedded
			// device.
			if (!st.equalsIgnoreCase("upnp:rootdevice"))
				return;
			
			processLogger.debug("SSDPMSearchResponsePacket: {}", searchResponsePacket.toString());
			
			//Extract uuid from usn
			String uuid = getDeviceUUIDFromUSN(usn);
			
			if (uuid != null)
			{																
				// The header is parsed as whole seconds; see getTTL.
				long ttl = getTTL(searchResponsePacket.getCacheControl());
				Device device = new Device(uuid, searchResponsePacket.getLocation(), ttl);
				
				updateDeviceState(device, true);
			}
		}
		
		private void handleSSDPNotifyPacket(SSDPNotifyPacket notifyPacket)
		{
			String nts = notifyPacket.getNTS();
			String nt = notifyPacket.getNT();
			String usn = notifyPacket.getUSN();
			
			if (nts == null || nt == null || usn == null)
				return;
			
			// Only alive root-device notifies and byebye notifies of any NT are handled; other
			// alive notifies are ignored.
			boolean aliveMessage = nts.equalsIgnoreCase("ssdp:alive");
			boolean byebyeMessage = nts.equalsIgnoreCase("ssdp:byebye");
			boolean rootDevice = nt.equalsIgnoreCase("upnp:rootdevice");
			
			//Process only if it's alive:upnp:rootdevice or byebye
			if ((aliveMessage && rootDevice) || byebyeMessage)
			{
				processLogger.debug("SSDPNotifyPacket: {}", notifyPacket.toString());
			
				//Extract uuid from usn
				String uuid = getDeviceUUIDFromUSN(usn);
				
				if (uuid != null)
				{
					// A byebye keeps TTL 0, and updateDeviceState takes its removal path.
					long ttl = 0;//Meaning "purge always"
					if (aliveMessage)
					{																
						ttl = getTTL(notifyPacket.getCacheControl());
					}

					Device device = new Device(uuid, notifyPacket.getLocation(), ttl);
					updateDeviceState(device, aliveMessage);
				}
			}
		}
		
		private String getDeviceUUIDFromUSN(String usn)
		{
			String uuid = null;
			if (usn != null)
			{
				//Extract uuid from usn
				int doubleColonIndex = usn.indexOf("::");
				// E.g. "uuid:abcd::upnp:rootdevice" gives "abcd"; a USN without "::", not starting
				// with "uuid:", or with an empty UUID (the "::" at index 5) gives null and the
				// packet is skipped.
				if (usn.startsWith("uuid:") && doubleColonIndex > 5)
				{
					uuid = usn.substring(5, doubleColonIndex);					
				}
			}
			return uuid;
		}
		
		private long getTTL(String cacheControl)
		{
			long ttl = 0;
			if (cacheControl != null)
			{   								
				// The whole value must be a plain integer such as "1800"; null or any other text
				// gives 0, which updateDeviceState turns into PURGE_RUN_PERIOD.
				try { ttl = Long.parseLong(cacheControl); } catch (NumberFormatException e) { /*Problem of other side*/ };
			}
			
			return ttl;
		}
	}

	//
	// Runnable which can check whether it was requested to stop
	//
	private interface StoppableRunnable
	{
		/**
		 * The status lets a long-running task poll whether stop was called.
		 */
		void run(StopStatus stopStatus);
	}

	private interface StopStatus
	{
		boolean isStopRequested();
	}


	/**
	 * Allows at most one search series at a time and lets stop interrupt it.
	 */
	private static class MSearchExecutor implements StopStatus
	{
		static MSearchExecutor mSearchExecutor = null;

		boolean stopRequested;
		/**
		 * The pool thread running the current series, recorded so stop can interrupt its sleep;
		 * null when no series runs.
		 */
		Thread msearchSeriesThread = null;
		/**
		 * True from a successful execute until the runnable returns or throws.
		 */
		boolean executing = false;

		public static MSearchExecutor getInstance()
		{
			if (mSearchExecutor == null)
				mSearchExecutor = new MSearchExecutor();
			return mSearchExecutor;
		}

		public synchronized boolean execute(final StoppableRunnable runnable)
		{
			boolean started = false;

			// A call while a series runs returns false and the new runnable is not run.
			if (!executing)
			{
				executing = true;
				// Reset so a stop from an earlier series does not cancel this one.
				stopRequested = false;

				//Execute runnable in treadPool, but use our controlled thread to provide stopping msearch series
				UPnPThreadPoolExecutor.execute(new Runnable()
				{
					@Override
					public void run()
					{
						// Set from inside the pool thread, since the pool picks which thread runs
						// the task.
						msearchSeriesThread = Thread.currentThread();
						try
						{
							//Interruptable
							runnable.run(MSearchExecutor.this);
						}
						finally
						{
							// Cleared in finally, so a series that throws still lets later
							// searches start.
							synchronized(MSearchExecutor.this)
							{
								executing = false;
								msearchSeriesThread = null;
							}
						}
					}
				});

				started = true;
			}
			return started;
		}

		@Override
		public boolean isStopRequested()
		{
			return stopRequested;
		}

		public synchronized void stop()
		{
			stopRequested = true;

			// If the series thread has not recorded itself yet, the flag still stops the series at
			// its first check after the first round.
			if (msearchSeriesThread != null)
				msearchSeriesThread.interrupt();
		}
	}

	@Override
	public void sendMSearchPackets(final String knownDeviceIpAddress)	{
		
		logger.debug("SSDP - starting sending series of MSEARCH");

		// Each round sends an optional unicast search to the known address, a multicast search to
		// mcastAddr and a broadcast search to bcastAddr; replies arrive on the search sockets'
		// receive threads, so start must have run first.
		boolean started = MSearchExecutor.getInstance().execute(new StoppableRunnable()
		{
			@Override
			public void run(StopStatus stopStatus)
			{
				InetAddress inetAddress = null;

				if (knownDeviceIpAddress != null)
				{
					try
					{
						// An IP literal is parsed without a lookup; a host name goes through name
						// resolution, and on failure only the unicast search is skipped.
						inetAddress = InetAddress.getByName(knownDeviceIpAddress);
					}
					catch (UnknownHostException e)
					{
						logger.error("SSDP - Unknown host exception while parsing ip address");
						logger.debug("SSDP - ipAddress string should contain ip, not host name");
					}
					catch (SecurityException e)
					{
						logger.error("SSDP - Security exception while parsing ip address");
						logger.debug("SSDP - ipAddress string should contain ip, not host name");
					}
				}

				DatagramPacket unicastMsearchDP = null;
				if (inetAddress != null)
				{
					// The unicast search goes to the known address on MULTICAST_PORT.
					unicastMsearchDP = SSDPUtils.getUnicastMSearchRequestTemplate(knownDeviceIpAddress);
					unicastMsearchDP.setPort(MULTICAST_PORT);
					unicastMsearchDP.setAddress(inetAddress);
				}

				DatagramPacket msearchDP = SSDPUtils.getMSearchRequestTemplate();
				msearchDP.setPort(MULTICAST_PORT);
				msearchDP.setAddress(mcastAddr);

				DatagramPacket bsearchDP = SSDPUtils.getBSearchRequestTemplate();
				bsearchDP.setPort(BROADCAST_PORT);
				bsearchDP.setAddress(bcastAddr);

				try
				{
					if (unicastMsearchDP != null)
					{
						logger.debug("SSDP - send 1. UNICAST MSEARCH to {}", knownDeviceIpAddress);
						msearchSocket.send(unicastMsearchDP);
					}
					
					logger.debug("SSDP - send 1. MSEARCH");
					msearchSocket.send(msearchDP);
					
					logger.debug("SSDP - send 1. BSEARCH");
					bsearchSocket.send(bsearchDP);

					// The loop starts at 1 because the first round was already sent above.
					for (int x = 1; x < MSEARCH_REQUEST_COUNT; ++x)
					{
						try
						{
							Thread.sleep(MSEARCH_REQUEST_DELAY * 1000L);
						}
						catch (InterruptedException e)
						{
							//Stop request is checked below
						}

						// An interrupted sleep ends early and the stop flag decides here whether
						// the series goes on.
						if (stopStatus.isStopRequested())
						{
							logger.debug("SSDP - Sending series of msearch interrupted.");
							break;
						}

						if (unicastMsearchDP != null)
						{
							logger.debug("SSDP - send {}. UNICAST MSEARCH to {}", x+1, knownDeviceIpAddress);
							msearchSocket.send(unicastMsearchDP);
						}
						
						logger.debug("SSDP - send {}. MSEARCH", x+1);
						msearchSocket.send(msearchDP);
						
						logger.debug("SSDP - send {}. BSEARCH", x+1);
						bsearchSocket.send(bsearchDP);
					}
				}
				catch (IOException e)
				{
					logger.error("Unable to send MSearch request - "+e.getMessage());
				}

				logger.debug("SSDP - sending series finished.");
			}
		});

		if (!started)
			logger.debug("MSearch series not started, because probably it is just running.");
	}


	//
	//Thread for reading incoming packets from sockets and storing them in queue for ssdpPacketQueue
	//
	class ReceiveThread extends Thread
	{
		/**
		 * Volatile so that terminate from another thread is seen between receives.
		 */
		volatile boolean running = true;
		DatagramSocket socket;

		public ReceiveThread(String name, DatagramSocket socket)
		{
			super(name);
			this.socket = socket;
		}

		@Override
		public void run()
		{			
			try
			{
				receiveLogger.info("ReceiveThread {} started", getName());
				while(running)
				{
					// A datagram longer than 2048 bytes is cut to the buffer size by the socket.
					byte[] buff = new byte[2048];

					DatagramPacket packet = new DatagramPacket(buff, buff.length);
					try
					{
						socket.receive(packet);
						receiveLogger.debug("Got packet from: " + packet.getAddress() + " on port: " + packet.getPort());
					}
					catch (SocketTimeoutException ex) {
						// A timeout only loops back to check running.
						continue;//go to running
					} 
					catch (IOException e)
					{						
						// Closing by terminate lands here; running is then false, so parsing is
						// skipped and the loop ends.
						if (socket.isClosed())
						{
							receiveLogger.debug("Exception ({}:{}) thrown while waiting for receiving packet. Socket is closed. -> go to finish", e.getClass().getSimpleName(), e.getMessage());
						}
						else
						{
							receiveLogger.error("Unable to process incoming multicast packet", e);
							continue;//go to running
						}
					}

					if (running && packet != null)
					{
						try
						{
							// Parse the datagram into an SSDP packet
							SSDPPacket ssdp = SSDPUtils.parsePacket(packet);
							if (ssdp != null)
							{
								receiveLogger.debug("Adding ssdp packet ("+ssdp.getClass().getName()+") from "+packet.getAddress() + ".  Queue Size:" + ssdpPacketQueue.size());

								// On a full queue add throws; the catch below logs it and the
								// packet is lost.
								ssdpPacketQueue.add(ssdp);
							}
							else {
								receiveLogger.debug("Ignoring packet from " + packet.getAddress());
							}
						}
						catch(Exception ex)
						{
							receiveLogger.error("Exception thrown while parsing packet", ex);
						}
					}
				}
				receiveLogger.info("Finishing ReceiveThread");
				// Also called from terminate; the isClosed check makes a second call do nothing.
				closeSocket();				
			}
			catch(Throwable th){
				receiveLogger.error("ReceiveThread error", th);
			}
			finally {
				receiveLogger.info("ReceiveThread {} finished", getName());
			}
		};
		
		private void closeSocket()
		{
			if (!socket.isClosed())
			{
				try
				{
					// Both multicast sockets joined mcastAddr in start, so they leave the group
					// before closing.
					if (socket instanceof MulticastSocket)
					{
						((MulticastSocket)this.socket).leaveGroup(mcastAddr);
					}
				} 
				catch (IOException e)
				{
					receiveLogger.warn("Unable to leave multicast group - ",e);
				}
				socket.close();
			}			
		}

		/**
		 * Closing the socket unblocks receive at once instead of waiting out the 3 s timeout;
		 * interrupt is also sent.
		 */
		public void terminate()
		{
			receiveLogger.info("terminate()");
			running = false;
			closeSocket();
			interrupt();
		}

		/**
		 * Waits at most 4 s and returns even if the thread has not finished.
		 */
		public void terminateSynch()
		{
			terminate();
			try{ join(4000); } catch(InterruptedException e) { receiveLogger.debug("Waiting for finishing thread: {} interrupted", getName()); };
			receiveLogger.debug("Thread {} finished", getName());
		}
	}

}
