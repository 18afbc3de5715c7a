/*
 * Keeps two lists of what is currently turned on: devices whose state is master or slave, and
 * "items", where a paired device is represented by its PureStreamPair instead of itself.
 * afterInject subscribes to the compatible-device list and to pairing events, and each added
 * device is then subscribed to for state changes. A state change across the on/off boundary goes
 * through onTurnedOnDevice or onTurnedOffDevice, which update both lists, attach or detach this
 * object as the device's volume listener, and notify ChangeListeners. Volume events from turned-on
 * devices are relayed to the registered volume listeners, and pair or unpair events swap a pair
 * for its speakers in the item list.
 */
package com.galravex.nemo.services.mansion;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class listening to {@link PureStreamCompatibleDevicesCollection}
 * and maintaining a collection of {@link PureStreamDevice}s that are currently
 * turned on. The list is updated as the {@link PureStreamDevice}s are turning
 * on/off, and the changes are broadcasted to the registered listeners.
 */
@EBean(scope=Scope.Singleton)
public class TurnedOnDevicesCollection implements PureStreamDevice.StateChangeListener,
        PureStreamItem.VolumeChangeListener, PairStatusChangeListener {
    
    private static final Logger logger = LoggerFactory.getLogger(TurnedOnDevicesCollection.class);

    @RootContext
    Context context;
    
    @Bean
    PureStreamCompatibleDevicesCollection compatibleDevicesCollection;

    @Bean
    PairingService pairingService;

    /**
     * Callbacks run from onTurnedOnDevice and onTurnedOffDevice, which are synchronized, so each
     * listener runs while this collection's monitor is held.
     */
    public interface ChangeListener {
        void deviceTurnedOn(PureStreamDevice device);
        void deviceTurnedOff(PureStreamDevice device);
    }

    /**
     * A copy-on-write set ignores duplicate registrations, and a listener may register or
     * unregister during a notification without disturbing it.
     */
    final Set<ChangeListener> changeListeners =
            new CopyOnWriteArraySet<ChangeListener>();
    
    /**
     * The same set instance is handed to volumeChangeListenerHelper, so registrations made here
     * are seen at the helper's next notification.
     */
    final Set<PureStreamItem.VolumeChangeListener> volumeChangeListeners =
            new CopyOnWriteArraySet<PureStreamItem.VolumeChangeListener>();

    /**
     * Devices currently in master or slave state. onTurnedOnDevice adds without a contains check,
     * so a device can appear more than once, which onTurnedOffDevice handles.
     */
    final List<PureStreamDevice> allTurnedOnDevices =
            new CopyOnWriteArrayList<PureStreamDevice>();
    
    /**
     * Unpaired devices appear as themselves and paired devices as their pair; the add helpers
     * check contains first, so each item appears at most once.
     */
    final List<PureStreamItem> allTurnedOnItems =
            new CopyOnWriteArrayList<PureStreamItem>();

    DeviceListDetailedEventListener deviceListEventListener =
            new DeviceListDetailedEventListener() {

        @Override
        public void onDeviceAdded(PureStreamDevice device) {
            logger.debug("Received event: Device added: {} udn: {}", device.getName(), device.getUdn());
            
            // Subscribing before the state is read means a transition that happens just after the
            // read still arrives through onStateChanged.
            device.addStateChangeListener(TurnedOnDevicesCollection.this);
            synchronized (TurnedOnDevicesCollection.this) {
                PureStreamDevice.DeviceState state = device.getState();
                // Master and slave are the two states that count as turned on; any other state
                // leaves the device out of the lists.
                if (state.isMaster() || state.isSlave()) {
                    logger.debug("Added device {} is already turned on", device.getName());
                    onTurnedOnDevice(device);
                }
            }
        }

        @Override
        public void onDeviceRemoved(PureStreamDevice device) {
            logger.info("Received event: Device removed: {} udn: {}", device.getName(), device.getUdn());
            // onTurnedOffDevice returns early for a device that is not in the list, so removing a
            // device that was never on only unsubscribes it.
            onTurnedOffDevice(device);
            device.removeStateChangeListener(TurnedOnDevicesCollection.this);
        }

        @Override
        public void onClear() {
            logger.info("Received event: All devices cleared.");
            // Iterates whatever the compatible collection reports at this moment, turning each one
            // off and unsubscribing from it.
            for (PureStreamDevice pureStreamDevice : compatibleDevicesCollection.getCompatibleDevices()) {
                onTurnedOffDevice(pureStreamDevice);
                pureStreamDevice.removeStateChangeListener(TurnedOnDevicesCollection.this);
            }
        }
    };
    
    private final VolumeChangeListenerHelper volumeChangeListenerHelper = new VolumeChangeListenerHelper(volumeChangeListeners);

    /**
     * Called by the generated subclass once pairingService and compatibleDevicesCollection have
     * been assigned, since both registrations use them.
     */
    @AfterInject
    void afterInject() {
        pairingService.registerPairStatusChangeListener(this);
        compatibleDevicesCollection.getListenersHelper().registerDeviceListDetailedEventListener(deviceListEventListener);
    }

    public synchronized void registerChangeListener(ChangeListener changeListener) {
        changeListeners.add(changeListener);
    }

    public synchronized void unregisterChangeListener(ChangeListener changeListener) {
        changeListeners.remove(changeListener);
    }
    
    public synchronized void registerVolumeChangeListener(PureStreamItem.VolumeChangeListener volumeChangeListener) {
        volumeChangeListeners.add(volumeChangeListener);
    }

    public synchronized void unregisterVolumeChangeListener(PureStreamItem.VolumeChangeListener volumeChangeListener) {
        volumeChangeListeners.remove(volumeChangeListener);
    }

    /**
     * The view is backed by the live list, so it reflects later changes, and iterating it walks a
     * snapshot of the copy-on-write list.
     */
    public List<PureStreamDevice> getAll() {
        return Collections.unmodifiableList(allTurnedOnDevices);
    }

    public int count() {
        return allTurnedOnDevices.size();
    }
    
    /**
     * Returns a copy, so callers can keep or modify it without affecting the collection.
     */
    public synchronized List<PureStreamItem> getAllTurnedOnItems() {
        return new ArrayList<PureStreamItem>(allTurnedOnItems);
    }
    
    public synchronized int countItems() {
        return allTurnedOnItems.size();
    }
    
    /**
     * Returns true when no device is turned on, because the loop never runs.
     */
    public synchronized boolean areAllMuted() {
        for (PureStreamDevice pureStreamDevice : allTurnedOnDevices) {
            if (!pureStreamDevice.getVolumeInfo().isMuted()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns false when no device is turned on.
     */
    public synchronized boolean isAnyDuringChangingVolume() {
        for (PureStreamDevice pureStreamDevice : allTurnedOnDevices) {
            if (pureStreamDevice.getVolumeInfo().isVolumeChanging()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * With no device turned on, areAllMuted is true and unmuteAllMuted loops over nothing. The
     * check and the mute loop are separate steps, so device states can change between them.
     */
    public void toggleMuteAll() {
        if (areAllMuted()) {
            unmuteAllMuted();
        } else {
            muteAllNotMuted();
        }
    }
    
    public void muteAllNotMuted() {        
        // getAll iterates a snapshot, so devices turning on or off during the loop do not disturb
        // it.
        for (PureStreamDevice device : getAll()) {
            device.muteIfNotMuted();
        }
    }
    
    public void unmuteAllMuted() {
        for (PureStreamDevice device : getAll()) {
            device.unmuteIfMuted();
        }
    }
    
    public void setItemsVolume(Map<String, Integer> itemUdnToTargetVolume) {
        setItemsVolume(itemUdnToTargetVolume, false);
    }
    
    /**
     * Each UDN is looked up among turned-on items; unknown UDNs and null or negative volumes are
     * skipped. For example {"a":30, "b":-1} sets only item "a" to 30, and only if "a" is currently
     * turned on. preventFlood is passed through to each item unchanged.
     */
    public void setItemsVolume(Map<String, Integer> itemUdnToTargetVolume, boolean preventFlood) {
        for (String udn : itemUdnToTargetVolume.keySet()) {
            Integer newVolume = itemUdnToTargetVolume.get(udn);

            PureStreamItem item = findItem(udn);
            if (item != null && newVolume != null && newVolume >= 0) {
                item.setVolumeFromUI(newVolume, preventFlood);
            }
        }
    }

    @Override
    public void onStateChanged(PureStreamDevice pureStreamDevice, PureStreamDevice.DeviceState fromState,
            PureStreamDevice.DeviceState toState) {
        synchronized (this) {
            // Only crossings between off and on count; a master-to-slave change, or one between
            // two off states, does nothing.
            if ((!fromState.isMaster()) && (!fromState.isSlave()) && (toState.isMaster() || toState.isSlave())) {
                onTurnedOnDevice(pureStreamDevice);
            } else if ((fromState.isMaster() || fromState.isSlave()) && (!toState.isMaster()) && (!toState.isSlave())) {
                onTurnedOffDevice(pureStreamDevice);
            }
        }
    }
    
    private void addDeviceToAllTurnedOnItemsList(PureStreamDevice device) {
        // A paired device is represented by its pair, found by its MCS id. If no pair is found,
        // nothing is added for the device.
        if (device.isPaired()) {
            PureStreamPair pair = pairingService.findPairInPureStreamDevicesList(device.getMcsId());
            if (pair != null && !allTurnedOnItems.contains(pair)) {
                allTurnedOnItems.add(pair);
            }
        } else {
            if (!allTurnedOnItems.contains(device)) {
                allTurnedOnItems.add(device);
            }
        }
    }
    
    private void removeDeviceFromAllTurnedOnItemsList(PureStreamDevice device) {
        if (device.isPaired()) {
            PureStreamPair pair = pairingService.findPairInPureStreamDevicesList(device.getMcsId());
            // The pair stays in the item list while either of its speakers is still on, so turning
            // off one speaker of a pair removes nothing here.
            if (pair != null && allTurnedOnItems.contains(pair) && !pair.isAnySpeakerTurnedOn()) {
                allTurnedOnItems.remove(pair);
            }
        } else {
            if (allTurnedOnItems.contains(device)) {
                allTurnedOnItems.remove(device);
            }
        }
    }

    @Override
    public void onPair(PureStreamPair pair) {
        // If either speaker is listed as an item, the pair is added before both speakers are
        // removed.
        if (allTurnedOnItems.contains(pair.getLeftSpeaker()) ||
            allTurnedOnItems.contains(pair.getRightSpeaker())) {
            // one of the speakers is turned on, so the pair replaces them
            addPureStreamItemToAllTurnedOnItems(pair);
            removePureStreamItemFromAllTurnedOnItems(pair.getLeftSpeaker());
            removePureStreamItemFromAllTurnedOnItems(pair.getRightSpeaker());
        }
    }

    @Override
    public void onUnpair(PureStreamPair pair) {
        if (allTurnedOnItems.contains(pair)) {
            // a turned on pair was unpaired, so its speakers replace it
            removePureStreamItemFromAllTurnedOnItems(pair);
            // Only speakers that are still in master or slave state are put back, so an unpaired
            // speaker that is off does not appear.
            if (allTurnedOnDevices.contains(pair.getLeftSpeaker())) {
                addPureStreamItemToAllTurnedOnItems(pair.getLeftSpeaker());
            }
            if (allTurnedOnDevices.contains(pair.getRightSpeaker())) {
                addPureStreamItemToAllTurnedOnItems(pair.getRightSpeaker());
            }
        }
    }
    
    private void addPureStreamItemToAllTurnedOnItems(PureStreamItem item) {
        if (item != null && !allTurnedOnItems.contains(item)) {
            allTurnedOnItems.add(item);
        }
    }
    
    private void removePureStreamItemFromAllTurnedOnItems(PureStreamItem item) {
        if (item != null && allTurnedOnItems.contains(item)) {
            allTurnedOnItems.remove(item);
        }
    }
    
    /**
     * Produces a line such as "{Kitchen, Hall}" after a header with the device count.
     */
    private void logTurnedOnDevices() {
        StringBuilder sb = new StringBuilder();
        sb.append("New state of Turned On Device Collection (").append(allTurnedOnDevices.size()).append("):\n");
        sb.append("{");
        boolean isFirst = true;
        for (PureStreamDevice device : allTurnedOnDevices) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(", ");
            }
            sb.append(device.getName());
        }
        sb.append("}");
        logger.debug(sb.toString());
    }

    private synchronized void onTurnedOnDevice(PureStreamDevice pureStreamDevice) {
        logger.debug("onTurnedOnDevice: device: {}", pureStreamDevice.getName());

        // Added without a duplicate check; the item list, in contrast, is guarded against
        // duplicates by its helper.
        allTurnedOnDevices.add(pureStreamDevice);
        addDeviceToAllTurnedOnItemsList(pureStreamDevice);
        pureStreamDevice.addVolumeChangeListener(this);
        
        logTurnedOnDevices();

        notifyDeviceTurnedOn(pureStreamDevice);
    }
    
    private synchronized void onTurnedOffDevice(PureStreamDevice pureStreamDevice) {
        logger.debug("onTurnedOffDevice: device: {}", pureStreamDevice.getName());

        // The early return also skips the notification, so listeners hear about a device turning
        // off at most once per stay in the list.
        if (allTurnedOnDevices.contains(pureStreamDevice) == false) {
            logger.debug("onTurnedOffDevice: device: {} already removed", pureStreamDevice.getName());
            return;
        }

        // remove returns true while it finds an occurrence, so the loop ends at the first call
        // that finds none.
        do {
            // In case the device was there more than once, remove all occurrences.
        } while (allTurnedOnDevices.remove(pureStreamDevice));

        pureStreamDevice.removeVolumeChangeListener(this);
        removeDeviceFromAllTurnedOnItemsList(pureStreamDevice);

        logTurnedOnDevices();
        
        notifyDeviceTurnedOff(pureStreamDevice);
    }

    /**
     * Volume events reach this object only from devices it subscribed to in onTurnedOnDevice and
     * has not yet released in onTurnedOffDevice.
     */
    @Override
    public void onVolumeChanged(PureStreamItem pureStreamItem,
            int newVolume, boolean isFromDevice) {
        volumeChangeListenerHelper.notifyVolumeChanged(pureStreamItem, newVolume, isFromDevice);
    }

    @Override
    public void onVolumeChangingStateChanged(PureStreamItem pureStreamItem, boolean isVolumeChanging) {
        volumeChangeListenerHelper.notifyVolumeChangingStateChanged(pureStreamItem, isVolumeChanging);
    }

    @Override
    public void onMuteChanged(PureStreamItem pureStreamItem,
            boolean newMuteValue) {
        volumeChangeListenerHelper.notifyMuteChanged(pureStreamItem, newMuteValue);
    }

    /**
     * A RuntimeException from one listener is logged and the remaining listeners are still called.
     */
    private void notifyToListenersDeviceTurnedOn(Collection<ChangeListener> changeListeners,
            PureStreamDevice turnedOnDevice) {
        for (ChangeListener listener : changeListeners) {
            try {
                listener.deviceTurnedOn(turnedOnDevice);
            }
            catch (RuntimeException e) {
                logger.error("Exception while notifying Change listener about deviceTurnedOn", e);
            }
        }
    }

    private void notifyToListenersDeviceTurnedOff(Collection<ChangeListener> changeListeners,
            PureStreamDevice turnedOffDevice) {
        for (ChangeListener listener : changeListeners) {
            try {
                listener.deviceTurnedOff(turnedOffDevice);
            }
            catch (RuntimeException e) {
                logger.error("Exception while notifying Change listener about deviceTurnedOff", e);
            }
        }
    }

    private void notifyDeviceTurnedOn(PureStreamDevice turnedOnDevice) {
        logger.debug("notifyDeviceTurnedOn");
        notifyToListenersDeviceTurnedOn(copyChangeListeners(changeListeners), turnedOnDevice);
    }

    private void notifyDeviceTurnedOff(PureStreamDevice turnedOffDevice) {
        logger.debug("notifyDeviceTurnedOff");
        notifyToListenersDeviceTurnedOff(copyChangeListeners(changeListeners), turnedOffDevice);
    }

    /**
     * Copies the set under its own monitor, so listeners are then called without that lock held.
     */
    private static Collection<ChangeListener> copyChangeListeners(Collection<ChangeListener> changeListeners) {
        synchronized (changeListeners) {
            return new ArrayList<ChangeListener>(changeListeners);
        }
    }
    
    /**
     * Returns the first item whose UDN equals the argument, or null when none matches or the
     * argument is null.
     */
    private synchronized PureStreamItem findItem(String udnOrMcsId) {
        for (PureStreamItem item : allTurnedOnItems) {
            if (udnOrMcsId != null && udnOrMcsId.equals(item.getUdn())) {
                return item;
            }
        }
        return null;
    }

}
