/*
 * Tracks the devices announced over SSDP, fetches each device's description on a thread pool, and
 * tells registered listeners when devices are found or lost and when loading starts or stops.
 * Construction resolves the network interface and address, falling back to NetworkUtils lookups,
 * and registers with an optional infrastructure watcher. start() then runs SSDP on that interface
 * and the event callback handler on that address, plus an HTTP content server when a MediaStore
 * was given. DevicesCollection keeps a per-UUID state that both SSDP callbacks and pool tasks
 * read, so a load whose device was removed, or whose state was cleared during the fetch, is never
 * published. Network callbacks stop and restart the stack and keep the listeners across the
 * restart.
 */
package com.calnevia.upnp;

import com.calnevia.media.MediaStore;
import com.calnevia.network.InfrastructureChangeCallback;
import com.calnevia.network.InfrastructureChangeWatcher;
import com.calnevia.ssdp.Device;
import com.calnevia.ssdp.DeviceDiscoveryListener;
import com.calnevia.ssdp.SSDP;
import com.calnevia.ssdp.impl.LocalSSDPImpl;
import com.calnevia.upnp.event.SubscriptionManager;
import com.calnevia.upnp.event.http.EventCallbackHandler;
import com.calnevia.upnp.http.HttpServer;
import com.calnevia.upnp.xml.UPnPDeviceDescriptionHandlerFactory;
import com.calnevia.utils.NetworkUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instance of the class represents core functionality of UPnP framework.
 * It is responsible for devices discovering and monitoring.
 *
 */
public class UPnPCore implements DeviceDiscoveryListener, InfrastructureChangeCallback {

    private static final Logger logger = LoggerFactory.getLogger(UPnPCore.class);

    /**
     * Set by start and reset to null by stop; the M-SEARCH methods check it so they do nothing
     * while stopped.
     */
    SSDP ssdp;

    /**
     * Shared by SSDP callback threads and pool tasks; every DevicesCollection method is
     * synchronized on the collection.
     */
    final DevicesCollection devicesCollection = new DevicesCollection();

    /**
     * Last loading flag sent to listeners, so they only hear transitions; read and written only
     * inside the synchronized notifyAllListenersAboutLoadingState.
     */
    boolean previouslyWasLoading = false;
    /**
     * Guarded by its own monitor; notifications walk a copy, so a listener can add or remove
     * listeners from inside a callback.
     */
    final ArrayList<UPnPDeviceListener> deviceListeners;

    MediaStore mediaStore;
    /**
     * Created in start only when a MediaStore is present; if creation fails, the failure is logged
     * and start still returns normally.
     */
    HttpServer contentServer;
    /**
     * Passed to UPnPDeviceFactory on each device load, so a value set after start applies to loads
     * that begin later; null selects the default description handler.
     */
    UPnPDeviceDescriptionHandlerFactory extensionDescriptionHandlerFactory;
    /**
     * Never null after setNetworkInfo returns, because it throws rather than leave either field
     * null.
     */
    InetAddress inetAddress;
    NetworkInterface networkInterface;

    /**
     * Initializes UPnP core part with initially set MediaStore or just with event callback service
     *
     * @param ms - MediaStore object for hosting
     * @throws UPnPException when no network interface or no inetAddress is set
     */
    public UPnPCore(MediaStore ms, InfrastructureChangeWatcher watcher, NetworkInterface networkInterface, InetAddress inetAddress) throws UPnPException {

        // Runs first so a missing interface or address throws before this object is registered
        // with the watcher.
        setNetworkInfo(networkInterface, inetAddress);

        if (watcher != null) {
            watcher.addInfrastructureChangeCallback(this);
        }

        deviceListeners = new ArrayList<UPnPDeviceListener>();

        EventCallbackHandler.getInstance(); // makes sure that notifications manager is initialized

        // When ms is null, mediaStore stays null and start skips the content server.
        if (ms != null) {
            mediaStore = ms;
        }
    }

    /**
     * Initializes UPnP core part with initially set MediaStore or just with event callback service
     *
     * @param ms - MediaStore object for hosting
     * @throws UPnPException
     */
    public UPnPCore(MediaStore ms) throws UPnPException {
        // Null interface and address make setNetworkInfo look up the current interface and its
        // address, and throw UPnPException if either lookup finds nothing.
        this(ms, null, null, null);
    }

    /**
     * Initializing with no initial networking information
     *
     * @param ms
     * @param watcher
     * @throws UPnPException
     */
    public UPnPCore(MediaStore ms, InfrastructureChangeWatcher watcher) throws UPnPException {
        // Same lookup rules as above, but network changes reported by the watcher will call back
        // into this object.
        this(ms, watcher, null, null);
    }

    public void setExtensionDescriptionHandlerFactory(UPnPDeviceDescriptionHandlerFactory extensionDescriptionHandlerFactory) {
        this.extensionDescriptionHandlerFactory = extensionDescriptionHandlerFactory;
    }

    /**
     * Method starts UPnP core functionality.
     *
     * @throws UPnPException
     */
    public void start() throws UPnPException {

        // Registering as a discovery listener before ssdp.start means announcements received once
        // the stack runs reach deviceFound.
        this.ssdp = LocalSSDPImpl.getInstance();
        this.ssdp.addDeviceDiscoveryListener(this);

        try {
            logger.info("starting SSDP service");
            this.ssdp.start(this.networkInterface);
        } catch (IOException e) {
            // Error code 0 is used here; throwing at this point skips starting the event handler
            // and the content server.
            throw new UPnPException(0, "Unable to start SSDP stack", e);
        }

        logger.info("starting Event callback handler service");
        // The event callback handler listens on the address chosen by setNetworkInfo.
        EventCallbackHandler.getInstance().start(this.inetAddress);

        if (mediaStore != null) {
            try {
                logger.info("Starting content http service");
                contentServer = new HttpServer(mediaStore);
            } catch (IOException ioe) {
                logger.error("Unable to start content server - " + ioe.getMessage());
            }
        }
    }

    /**
     * Method stops UPnP core functionality.
     */
    public void stop(boolean isNetworkActive) {

        EventCallbackHandler ech = EventCallbackHandler.getInstance();
        ech.shutdown(); // shutdown notification tasks first

        // Subscriptions are shut down after the event handler; the network callbacks pass false
        // for isNetworkActive.
        SubscriptionManager sm = SubscriptionManager.getInstance();
        sm.shutdown(isNetworkActive);

        // The null check lets stop run before start, or twice, without touching SSDP; nulling ssdp
        // turns the M-SEARCH methods into no-ops until the next start.
        if (ssdp != null) {
            ssdp.removeDeviceDiscoveryListener(this);
            ssdp.stop();
            ssdp = null;
        }

        if (contentServer != null) {
            contentServer.halt();
        }

        // Clearing the state map means every device is loaded again after a restart. Listeners are
        // dropped too, so after an explicit stop they must be added again; networkLost and
        // networkUpdated put them back after their stop.
        devicesCollection.clear();
        deviceListeners.clear();
    }

    /**
     * Sends MSearch UDP packets
     */
    public void sendMSearchPackets() {
        // Null is passed through as the known-device address.
        if (ssdp != null) {
            ssdp.sendMSearchPackets(null);
        }
    }

    /**
     * Sends MSearch UDP packets
     *
     * @param knownDeviceIpAddress - IP of the desired remote device
     */
    public void sendMSearchPackets(String knownDeviceIpAddress) {
        if (ssdp != null) {
            ssdp.sendMSearchPackets(knownDeviceIpAddress);
        }
    }

    /**
     * Adds UPnP device listener.
     *
     * @param listener - UPnPDeviceListener object to be added
     */
    public void addUPnPDeviceListener(UPnPDeviceListener listener) {
        // Uses the same monitor that copyUPnPDeviceListeners takes, so a copy never sees a
        // half-done add.
        synchronized (deviceListeners) {
            deviceListeners.add(listener);
        }
    }

    /**
     * Removes UPnP device listener.
     *
     * @param listener - UPnPDeviceListener object to be removed
     */
    public void removeUPnPDeviceListener(UPnPDeviceListener listener) {
        synchronized (deviceListeners) {
            deviceListeners.remove(listener);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.calnevia.ssdp.DeviceDiscoveryListener#deviceFound(com.calnevia.ssdp.Device)
     */
    @Override
    public void deviceFound(final Device device) {
        // True only for a UUID that is unknown, Removed or Failed, so repeated announcements of a
        // Loading or Loaded device are ignored, and a Failed device is retried on its next
        // announcement.
        boolean needLoading = devicesCollection.startLoadingUPnPDevice(device.getUUID());
        if (!needLoading) {
            return;
        }

        // The device is now counted as Loading, so listeners get true if nothing was loading
        // before.
        notifyAllListenersAboutLoadingState();

        // The HTTP fetch and parse run on the pool, off the SSDP callback thread.
        UPnPThreadPoolExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Skips the fetch if the device was removed, or its state cleared by stop,
                    // while the task was queued.
                    if (!devicesCollection.isLoading(device.getUUID())) { // was canceled?
                        return;
                    }

                    UPnPDevice upnpDevice = UPnPDeviceFactory.createUPnPDevice(device, extensionDescriptionHandlerFactory);

                    // Checked again because the fetch can take up to the connect and read
                    // timeouts, during which the device may be lost or the core stopped.
                    if (!devicesCollection.isLoading(device.getUUID())) { // was canceled?
                        return;
                    }

                    if (upnpDevice != null) {
                        // setUPnPDeviceLoaded repeats the Loading check under the collection lock,
                        // so a removal that happens just after the check above still stops the
                        // announcement.
                        if (devicesCollection.setUPnPDeviceLoaded(device.getUUID(), upnpDevice)) {
                            notifyAllListenersDeviceFound(upnpDevice);
                        }

                    } else {

                        // Failed lets the next SSDP announcement of this UUID start a new load.
                        devicesCollection.setUPnPDeviceLoadingFailed(device.getUUID());
                    }

                } finally {

                    // In finally so the flag is recomputed on every exit, including the early
                    // returns and exceptions; when the last loading device finishes, the count
                    // drops to 0 and listeners get false.
                    notifyAllListenersAboutLoadingState();

                }
            }

        });

    }

    /**
     * Listener calls run on a copy, outside the list's lock.
     */
    void notifyAllListenersDeviceFound(UPnPDevice uPnPDevice) {
        for (UPnPDeviceListener l : copyUPnPDeviceListeners(deviceListeners)) {
            l.deviceFound(uPnPDevice);
        }
    }

    void notifyAllListenersDeviceLost(UPnPDevice uPnPDevice) {
        for (UPnPDeviceListener l : copyUPnPDeviceListeners(deviceListeners)) {
            l.deviceLost(uPnPDevice);
        }
    }

    /**
     * Synchronized so the compare-and-update of previouslyWasLoading is atomic across pool
     * threads. Example: two loads start and true is sent once; the first finishes with a count of
     * 1, so nothing is sent; the second finishes with a count of 0, so false is sent.
     */
    synchronized void notifyAllListenersAboutLoadingState() {
        boolean currentlyLoading = devicesCollection.countLoading() > 0;
        boolean changed = previouslyWasLoading != currentlyLoading;
        previouslyWasLoading = currentlyLoading;

        if (changed) {
            for (UPnPDeviceListener l : copyUPnPDeviceListeners(deviceListeners)) {
                l.loadingDeviceStateChange(currentlyLoading);
            }
        }


    }

    /**
     * Copied under the list's own monitor, the same lock that add, remove and the network
     * callbacks take.
     */
    private static Collection<UPnPDeviceListener> copyUPnPDeviceListeners(Collection<UPnPDeviceListener> uPnPDeviceListeners) {
        synchronized (uPnPDeviceListeners) {
            return new ArrayList<UPnPDeviceListener>(uPnPDeviceListeners);
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see com.calnevia.ssdp.DeviceDiscoveryListener#deviceLost(com.calnevia.ssdp.Device)
     */
    @Override
    public void deviceLost(Device device) {

        logger.info("UC: device lost");

        // Marks the UUID Removed even if it was still loading, which cancels that load; listeners
        // and subscriptions are only touched when a loaded device existed.
        UPnPDevice removedUPnPDevice = devicesCollection.removeDevice(device.getUUID());
        if (removedUPnPDevice != null) {

            // remove subscriptions
            SubscriptionManager.getInstance().onLostDevice(removedUPnPDevice.getUDN());

            logger.info("Notifying listeners: ");
            notifyAllListenersDeviceLost(removedUPnPDevice);
        }
    }


    /**
     * @return List of UPnPDevice objects or empty list if no devices were discovered
     */
    public List<UPnPDevice> getDevices() {
        // Returns a new list of the loaded devices only; it is empty when none are loaded.
        return devicesCollection.getDevices();
    }

    /**
     * Null unless that UUID has reached Loaded.
     */
    public UPnPDevice getDevice(String uuid) {
        return devicesCollection.getDevice(uuid);
    }

    @Override
    public void networkLost() {
        logger.info("Network down - stopping UPnP service");

        // stop clears the listener list, so it is copied first and restored afterwards; SSDP stays
        // down until networkFound.
        Collection<UPnPDeviceListener> listeners = copyUPnPDeviceListeners(deviceListeners);
        stop(false);
        synchronized (deviceListeners) {
            deviceListeners.addAll(listeners);
        }
    }

    /**
     * Does not call stop first; if the new network info or start fails, the error is logged and
     * the service stays down.
     */
    @Override
    public void networkFound(NetworkInterface networkInterface, InetAddress inetAddress) {
        logger.info("Network up - starting UPnP service");
        try {
            setNetworkInfo(networkInterface, inetAddress);
            start();
        } catch (UPnPException e) {
            logger.error("Cannot start upnp service", e);
        }

    }

    @Override
    public void networkUpdated(NetworkInterface ni, InetAddress inetAddr) {
        logger.info("Network changed - restarting UPnP service");
        // Same listener carry-over as networkLost, followed by a restart on the new interface and
        // address.
        Collection<UPnPDeviceListener> listeners = copyUPnPDeviceListeners(deviceListeners);
        stop(false);
        synchronized (deviceListeners) {
            deviceListeners.addAll(listeners);
        }
        try {
            setNetworkInfo(ni, inetAddr);

            start();
        } catch (UPnPException e) {
            logger.error("Cannot start upnp service", e);
        }
    }

    /**
     * Null arguments fall back to lookups. Example: null interface and null address become the
     * current interface and that interface's address. If the address lookup then fails, the
     * interface field has already changed before the throw.
     */
    private void setNetworkInfo(NetworkInterface networkInterface, InetAddress inetAddress) throws UPnPException {
        this.networkInterface = networkInterface;

        if (this.networkInterface == null) {
            this.networkInterface = NetworkUtils.getCurrentNetworkInterface();
        }

        if (this.networkInterface == null) {
            throw new UPnPException(0, "No network interface specified");
        }

        this.inetAddress = inetAddress;
        if (this.inetAddress == null) {
            this.inetAddress = NetworkUtils.getAddressForNetworkInterface(this.networkInterface);
        }

        if (this.inetAddress == null) {
            throw new UPnPException(0, "No inet address specified");
        }

    }

    /**
     * Maps each UUID to a state, including UUIDs that never finished loading, and keeps loaded
     * devices in a second map; all methods lock the collection.
     */
    static class DevicesCollection {
        /**
         * Transitions: absent, Removed or Failed become Loading when a load starts; Loading
         * becomes Loaded or Failed; removeDevice sets Removed from any state; clear forgets
         * everything.
         */
        enum DeviceState {
            Loading,
            Loaded,
            Failed,
            Removed
        }

        /**
         * Holds only devices whose load completed while their state was still Loading.
         */
        final HashMap<String, UPnPDevice> upnpDeviceMap = new HashMap<String, UPnPDevice>();
        Map<String, DeviceState> uuidToDeviceStateMap = new HashMap<String, DeviceState>();

        public synchronized UPnPDevice getDevice(String uuid) {
            return upnpDeviceMap.get(uuid);
        }

        public synchronized List<UPnPDevice> getDevices() {
            ArrayList<UPnPDevice> tmp = new ArrayList<UPnPDevice>();

            synchronized (upnpDeviceMap) {
                tmp.addAll(upnpDeviceMap.values());
            }

            return tmp;
        }

        /**
         * @param uuid device uuid
         * @return true if started
         */
        public synchronized boolean startLoadingUPnPDevice(String uuid) {
            boolean startLoading = false;
            // Returns false for Loading and Loaded, which is what drops duplicate announcements.
            DeviceState deviceState = uuidToDeviceStateMap.get(uuid);
            if (deviceState == null || deviceState == DeviceState.Removed || deviceState == DeviceState.Failed) {
                uuidToDeviceStateMap.put(uuid, DeviceState.Loading);
                startLoading = true;
            }

            return startLoading;
        }

        public synchronized boolean isLoading(String uuid) {
            boolean isLoading = false;
            DeviceState deviceState = uuidToDeviceStateMap.get(uuid);
            if (deviceState != null && deviceState == DeviceState.Loading) {
                isLoading = true;
            }

            return isLoading;
        }

        /**
         * @param uuid
         * @param uPnPDevice
         * @return true if upnpDevice is loaded
         */
        public synchronized boolean setUPnPDeviceLoaded(String uuid, UPnPDevice uPnPDevice) {
            boolean loaded = false;
            DeviceState deviceState = uuidToDeviceStateMap.get(uuid);
            // Only a Loading entry can become Loaded; a Removed or cleared entry leaves the map
            // untouched and returns false.
            if (deviceState != null && deviceState == DeviceState.Loading) {
                uuidToDeviceStateMap.put(uuid, DeviceState.Loaded);
                upnpDeviceMap.put(uuid, uPnPDevice);
                loaded = true;
            }

            return loaded;
        }

        /**
         * Scans every state, including Removed and Failed entries, which stay in the map until
         * clear.
         */
        public synchronized int countLoading() {

            int count = 0;

            for (DeviceState ds : uuidToDeviceStateMap.values()) {
                if (ds == DeviceState.Loading) {
                    count += 1;
                }
            }

            return count;
        }

        public synchronized void setUPnPDeviceLoadingFailed(String uuid) {
            DeviceState deviceState = uuidToDeviceStateMap.get(uuid);
            // Ignored unless the entry is still Loading, so a removal during the fetch keeps its
            // Removed state.
            if (deviceState != null && deviceState == DeviceState.Loading) {
                uuidToDeviceStateMap.put(uuid, DeviceState.Failed);
            }
        }

        public synchronized UPnPDevice removeDevice(String uuid) {
            UPnPDevice removedUPnPDevice = upnpDeviceMap.remove(uuid);
            // Stored even for a UUID never seen before, so a later load of it will start.
            uuidToDeviceStateMap.put(uuid, DeviceState.Removed);

            return removedUPnPDevice;
        }

        public synchronized void clear() {
            upnpDeviceMap.clear();
            uuidToDeviceStateMap.clear();
        }

    }
}
