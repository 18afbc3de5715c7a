/*
 * Keeps a singleton, filtered view of the devices held by the full device collection: a device is
 * listed only once it is discovered and reports itself compatible with the app. After injection it
 * subscribes to the full collection's add, remove and clear events. For each added device it also
 * subscribes to that device's state changes, so a later change in compatibility can move the
 * device in or out. Each change to the list is logged and forwarded to this class's own listeners
 * helper, so other code can observe compatible devices alone.
 */
package com.galravex.nemo.services.mansion;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class PureStreamCompatibleDevicesCollection {
    private static final Logger logger = LoggerFactory
            .getLogger(PureStreamCompatibleDevicesCollection.class);

    @Bean
    PureStreamDevicesCollection pureStreamDevicesCollection;

    final DeviceListListenersHelper deviceListListenersHelper =
            new DeviceListListenersHelper();
    /**
     * Copy-on-write so that readers can iterate while event callbacks change the list. Every
     * change goes through the synchronized methods below.
     */
    final List<PureStreamDevice> compatibleDevices = new CopyOnWriteArrayList<PureStreamDevice>();

    DeviceListDetailedEventListener deviceListEventListener = new DeviceListDetailedEventListener() {

        @Override
        public void onDeviceAdded(PureStreamDevice pureStreamDevice) {
            logger.debug("Received event: Device added: {} udn: {}",pureStreamDevice.getName(),pureStreamDevice.getUdn());
            // Membership follows the device's current state, so a device added while undiscovered
            // or incompatible stays unlisted until its state listener fires.
            addOrRemoveDevice(pureStreamDevice);
            pureStreamDevice.addStateChangeListener(deviceStateListener);
        }

        @Override
        public void onDeviceRemoved(PureStreamDevice pureStreamDevice) {
            logger.info("Received event: Device removed: {} udn: {}", pureStreamDevice.getName(), pureStreamDevice.getUdn());
            removeDevice(pureStreamDevice);
            pureStreamDevice.removeStateChangeListener(deviceStateListener);
        }

        @Override
        public void onClear() {
            logger.info("Received event: All devices cleared.");
            // Detaches the state listener from the devices the full collection returns at this
            // moment, before emptying this view, so those devices stop driving addOrRemoveDevice.
            for (PureStreamDevice device : pureStreamDevicesCollection.getAllPureStreamDevices()) {
                device.removeStateChangeListener(deviceStateListener);
            }
            clearAllDevices();
        }
    };

    PureStreamDevice.StateChangeListener deviceStateListener = new PureStreamDevice.StateChangeListener() {
        @Override
        public void onStateChanged(PureStreamDevice device, PureStreamDevice.DeviceState fromState, PureStreamDevice.DeviceState toState) {
            logger.debug("onStateChanged device: {},  fromState = {}, toState = {}, isDeviceCompatibleWithApp {}", device.getName(), fromState, toState, device.isCompatibleWithApp());
            addOrRemoveDevice(device);
        }
    };

    @AfterInject
    void afterInject() {
        pureStreamDevicesCollection.getListenersHelper().registerDeviceListDetailedEventListener(
                deviceListEventListener);
    }

    /**
     * Callers get a read-only wrapper over the live list, so it reflects later additions and
     * removals rather than a snapshot.
     */
    public List<PureStreamDevice> getCompatibleDevices() {
        return Collections.unmodifiableList(compatibleDevices);
    }

    public int countCompatibleDevices() {
        return compatibleDevices.size();
    }

    /**
     * Linear scan by UDN that returns the first match, or null when no compatible device has that
     * UDN.
     */
    public PureStreamDevice findCompatibleDevice(String udn) {
        PureStreamDevice pureStreamDevice = null;
        for (PureStreamDevice compatibleDevice : compatibleDevices) {
            if (compatibleDevice.getUdn().equals(udn)) {
                pureStreamDevice = compatibleDevice;
                break;
            }
        }

        return pureStreamDevice;
    }

    public void startSearchingDevices() {
        logger.debug("startSearchingDevices");
        pureStreamDevicesCollection.startSearchingDevices();
    }

    public DeviceListListenersHelper getListenersHelper() {
        return deviceListListenersHelper;
    }

    private synchronized void addOrRemoveDevice(PureStreamDevice pureStreamDevice) {
        // A device that is not discovered is left as it is, whether or not it is listed. Losing
        // discovery alone therefore removes nothing; removal then comes from a remove or clear
        // event, or from a state change while still discovered.
        if (pureStreamDevice.isDiscovered()) {
            if (pureStreamDevice.isCompatibleWithApp()) {
                addDevice(pureStreamDevice);
            } else {
                removeDevice(pureStreamDevice);
            }
        }
    }

    private synchronized void addDevice(PureStreamDevice pureStreamDevice) {
        // The contains check keeps one entry per device. It also prevents a second added
        // notification when both the add event and a state change report the same compatible
        // device.
        if (!compatibleDevices.contains(pureStreamDevice)) {
            compatibleDevices.add(pureStreamDevice);
            logger.debug("Device added to CompatibleDevices: {}", pureStreamDevice.getName());
            doActionsOnDeviceAdded(pureStreamDevice);
        }
    }

    private synchronized void removeDevice(PureStreamDevice pureStreamDevice) {
        // Listeners hear about a removal only when the device was actually listed, so removing an
        // unlisted device triggers no notification.
        boolean aDevicedRemoved = compatibleDevices.remove(pureStreamDevice);
        if (aDevicedRemoved) {
            logger.debug("Device removed from CompatibleDevices: {}", pureStreamDevice.getName());
            doActionsOnDeviceRemoved(pureStreamDevice);
        }
    }

    private synchronized void clearAllDevices() {
        compatibleDevices.clear();
        logger.debug("All CompatibleDevices cleared");
        // Clear is notified even when the list was already empty.
        doActionsOnClear();
    }

    /**
     * Called while addDevice still holds this object's lock, so the listeners run synchronously
     * inside it; the remove and clear paths below behave the same way.
     */
    private void doActionsOnDeviceAdded(PureStreamDevice pureStreamDevice) {
        logger.debug("doActionsOnDeviceAdded");
        logCompatibleDevices();
        deviceListListenersHelper.notifyDeviceAdded(pureStreamDevice);
    }

    private void doActionsOnDeviceRemoved(PureStreamDevice pureStreamDevice) {
        logger.debug("doActionsOnDeviceRemoved");
        logCompatibleDevices();
        deviceListListenersHelper.notifyDeviceRemoved(pureStreamDevice);
    }

    private void doActionsOnClear() {
        logger.debug("doActionsOnClear");
        logCompatibleDevices();
        deviceListListenersHelper.notifyClear();
    }

    /**
     * Produces debug text such as "New state of Compatible Devices Collection (2):" followed by
     * "{Kitchen, Lounge}".
     */
    private void logCompatibleDevices() {
        StringBuilder builder = new StringBuilder();

        builder.append("New state of Compatible Devices Collection (").append(compatibleDevices.size()).append("):\n");
        builder.append("{");

        boolean first = true;
        for (PureStreamDevice pureStreamDevice : compatibleDevices) {
            if (first) {
                first = false;
            } else {
                builder.append(", ");
            }
            builder.append(pureStreamDevice.getName());
        }

        builder.append("}");

        logger.debug(builder.toString());
    }

}
