/*
 * Keeps the application-wide list of PureStreamDevice objects in step with UPnP discovery events
 * from UPnPService. After injection it registers for device and service-state callbacks.
 * deviceFound either creates and adds a device or tells the existing one to rediscover, deviceLost
 * only marks a device as disappeared, and a periodic timer later removes devices that have stayed
 * non-existing too long. Each add, remove and clear goes through one common step that logs the
 * list, starts or stops the timer depending on whether the list is empty, and notifies
 * DeviceListListenersHelper listeners.
 */
package com.galravex.nemo.services.mansion;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.UPnPService;
import com.galravex.nemo.services.statemachine.OperationListener;
import com.calnevia.mansion.upnp.RTSPGateway1;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPDeviceListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class PureStreamDevicesCollection implements UPnPDeviceListener, OperationListener<UPnPService.State> {

    private static final Logger logger = LoggerFactory.getLogger(PureStreamDevicesCollection.class);

    /**
     * Tick period in milliseconds (5 * 1000 = 5 seconds) for the removal check. How long a device
     * must be gone before removal is decided per device by isNotExistingOver30Seconds, not by this
     * value.
     */
    static private final int DEVICE_LIST_POOLING_INTERVAL = 5 * 1000;

    @Bean
    PureStreamDeviceFactory pureStreamDeviceFactory;
    @Bean
    UPnPService uPnPService;

    final DeviceListListenersHelper deviceListListenersHelper = new DeviceListListenersHelper();
    /**
     * Copy-on-write, so getters, the find methods, logging and the timer can iterate without the
     * lock while callbacks add or remove. Each loop sees a snapshot, so a device removed mid-loop
     * may still be visited once.
     */
    final List<PureStreamDevice> allPureStreamDevices = new CopyOnWriteArrayList<PureStreamDevice>();

    /**
     * Started only when the list becomes non-empty and stopped when it becomes empty, both through
     * initOrStopDeviceListPoolingTimer.
     */
    PeriodicTimer deviceListPoolingTimer = new PeriodicTimer(DEVICE_LIST_POOLING_INTERVAL) {
        @Override
        void doRepeatedly() {
            removeDevicesDisappearedLongTimeAgo();
        }
    };

    /**
     * Runs once the bean fields are set. Without it the collection would receive no discovery or
     * service-state callbacks.
     */
    @AfterInject
    void afterInject() {
        uPnPService.addUPnPDeviceListener(this);
        uPnPService.addStateChangeListener(this);
    }

    /**
     * The returned view is backed by the live list, so later additions and removals show through
     * it, but callers cannot modify it.
     */
    public List<PureStreamDevice> getAllPureStreamDevices() {
        return Collections.unmodifiableList(allPureStreamDevices);
    }

    public int countAllPureStreamDevices() {
        return allPureStreamDevices.size();
    }

    /**
     * Linear scan that returns the first device whose UDN equals the argument, or null. A null udn
     * matches nothing because equals(null) is false.
     */
    public PureStreamDevice findPureStreamDevice(String udn) {
        for (PureStreamDevice device : allPureStreamDevices) {
            if (device.getUdn().equals(udn)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Same scan by display name. If several devices share a name, the first in list order is
     * returned.
     */
    public PureStreamDevice findPureStreamDeviceByName(String name) {
        for (PureStreamDevice device : allPureStreamDevices) {
            if (device.getName().equals(name)) {
                return device;
            }
        }
        return null;
    }

    public void startSearchingDevices() {
        logger.debug("startSearchingDevices");
        uPnPService.startSearchingDevices();
    }

    public DeviceListListenersHelper getListenersHelper() {
        return deviceListListenersHelper;
    }

    /**
     * Devices without an available upgrade are skipped without any report.
     */
    public void startUpgradeOnAllDevices() {
        logger.debug("Starting upgrade on all devices");
        for (PureStreamDevice device : allPureStreamDevices) {
            if (device.isUpgradeAvailable()) {
                device.startUpgrade();
            }
        }
    }

    /**
     * Unsupported devices are ignored. A UDN already in the list reuses the existing object, which
     * is asked to disappear and rediscover with the new UPnPDevice, so no duplicate entry or added
     * notification results. Otherwise the new device is added before discover is called, and
     * listeners are notified after that. An exception from any of these steps is logged and not
     * rethrown.
     */
    @Override
    synchronized public void deviceFound(UPnPDevice uPnPDevice) {
        logger.info("Device found: {}", uPnPDevice.getFriendlyName());
        if (doesDeviceSupportsMansion(uPnPDevice)) {
            PureStreamDevice pureStreamDevice = findPureStreamDevice(uPnPDevice.getUDN());
            if (pureStreamDevice != null) {
                logger.debug("Device:{} exists in collection. Not added again.", pureStreamDevice.getName());

                pureStreamDevice.disappearAndDiscover(uPnPDevice);
            } else {
                try {
                    PureStreamDevice newPureStreamDevice = pureStreamDeviceFactory.createPureStreamDevice(uPnPDevice.getUDN(),
                            uPnPDevice.getFriendlyName());
                    allPureStreamDevices.add(newPureStreamDevice);
                    newPureStreamDevice.discover(uPnPDevice);
                    doActionsOnDeviceAdded(newPureStreamDevice);
                } catch (Exception e) {
                    logger.error("Creating device failed!", e);
                }
            }
        } else {
            logger.info("Device is not Pure device supporting Mansion. Omitting.");
        }
    }

    /**
     * Does not remove anything: the device only switches to its disappeared state, and removal is
     * left to the polling timer. An unknown UDN is ignored.
     */
    @Override
    synchronized public void deviceLost(UPnPDevice uPnPDevice) {
        logger.info("Device lost: {}", uPnPDevice.getFriendlyName());
        disappearPureStreamDevice(uPnPDevice.getUDN());
        logAllDevices();
    }

    /**
     * Only the transition to Off is handled. Every device is marked disappeared, but the list is
     * cleared, with a clear notification, only when termination was caused by NoNetwork. For any
     * other reason the devices stay listed for the polling timer to deal with.
     */
    @Override
    public void onStateChanged(UPnPService.State fromState, UPnPService.State toState) {
        if (toState == UPnPService.State.Off) {
            synchronized (this) {
                UPnPService.ReasonOfTermination reasonOfTermination = uPnPService.getReasonOfTermination();
                logger.debug("UPnP is terminated due to {} ", reasonOfTermination);
                logger.debug("Disappearing all devices list");
                for (PureStreamDevice device : allPureStreamDevices) {
                    device.disappear();
                }
                if (reasonOfTermination == UPnPService.ReasonOfTermination.NoNetwork) {
                    logger.debug("Clearing devices list");
                    allPureStreamDevices.clear();
                    doActionsOnClear();
                }
            }
        }
    }

    /**
     * Required by the listener interface; loading changes cause no action here.
     */
    @Override
    synchronized public void loadingDeviceStateChange(boolean isDeviceLoading) {
    }

    /**
     * Both conditions must hold. The manufacturer must be non-null and match one of the accepted
     * names (two compared case-insensitively in full, one as a lower-case substring), and the
     * device must expose the RTSPGateway1 service. For example, an accepted manufacturer without
     * that service is rejected and logged.
     */
    private boolean doesDeviceSupportsMansion(UPnPDevice uPnPDevice) {
        String manufacturer = uPnPDevice.getManufacturer();
        boolean isCaskeidCompatible = (manufacturer != null && (("Pure").equalsIgnoreCase(manufacturer) ||
                ("PEAQ").equalsIgnoreCase(manufacturer) || manufacturer.toLowerCase().contains("imagination")));

        boolean isGtw = uPnPDevice.getService(RTSPGateway1.SERVICE_TYPE) != null;

        boolean supportsMansion = isCaskeidCompatible && isGtw;
		if (!supportsMansion) logger.debug("Device: {}  doesn't support mansion manufacturer={}, RTSPGtwService={}",
                uPnPDevice.getFriendlyName(), uPnPDevice.getManufacturer(), isGtw);
        return supportsMansion;
    }

    private void disappearPureStreamDevice(String udn) {
        PureStreamDevice device = findPureStreamDevice(udn);
        if (device != null) {
            device.disappear();
        }
    }

    /**
     * Holds the instance lock so the removal and its notification cannot interleave with
     * deviceFound or the service-state callback.
     */
    synchronized private void removeDevice(PureStreamDevice device) {
        allPureStreamDevices.remove(device);
        doActionsOnDeviceRemoved(device);
    }

    private void doActionsOnDeviceAdded(PureStreamDevice device) {
        logger.debug("doActionsOnDeviceAdded");
        doCommonActionsOnDeviceListChanged();
        deviceListListenersHelper.notifyDeviceAdded(device);
    }

    private void doActionsOnDeviceRemoved(PureStreamDevice device) {
        logger.debug("doActionsOnDeviceRemoved");
        doCommonActionsOnDeviceListChanged();
        deviceListListenersHelper.notifyDeviceRemoved(device);
    }

    private void doActionsOnClear() {
        logger.debug("doActionsOnClear");
        doCommonActionsOnDeviceListChanged();
        deviceListListenersHelper.notifyClear();
    }

    private void doCommonActionsOnDeviceListChanged() {
        logAllDevices();
        initOrStopDeviceListPoolingTimer();
    }

    /**
     * The isStopped guard keeps a running timer from being restarted on every addition. Stop is
     * called whenever the list is empty, even if the timer is already stopped.
     */
    private void initOrStopDeviceListPoolingTimer() {
        if (!allPureStreamDevices.isEmpty()) {
            if (deviceListPoolingTimer.isStopped()) {
                deviceListPoolingTimer.start();
            }
            logger.debug("deviceListPoolingTimer started");
        } else {
            deviceListPoolingTimer.stop();
            logger.debug("deviceListPoolingTimer stopped");
        }
    }


    /**
     * Iterates a snapshot without the lock, then locks per device so the age check and the removal
     * happen together relative to the discovery callbacks. A device rediscovered after the
     * snapshot is judged by its state at lock time.
     */
    private void removeDevicesDisappearedLongTimeAgo() {
        for (PureStreamDevice device : allPureStreamDevices) {
            synchronized (this) {
                if (device != null && device.isNotExistingOver30Seconds()) {
                    removeDevice(device);
                }
            }
        }
    }

    /**
     * Builds a single multi-line debug entry. descriptionUrl prints as null for a device that has
     * no UPnPDevice attached.
     */
    private void logAllDevices() {
        StringBuilder sb = new StringBuilder();
        sb.append("All devices:\n");
        for (PureStreamDevice device : allPureStreamDevices) {
            UPnPDevice uPnPDevice = device.getUPnPDevice();
            sb.append(String.format("  device: %s  descriptionUrl: %s UDN: %s\n", device.getName(), (uPnPDevice != null) ? uPnPDevice.getDescriptionUrl(): null, device.getUdn()));
        }
        sb.append("-------------\n");
        logger.debug(sb.toString());
    }


}
