/*
 * Maintains one list that mixes standalone devices with pairs built from them, driven by add,
 * remove and clear events from the compatible devices collection and by per-device pairing info
 * events. Each added device also gets pairingInfoReceivedListener, so its entry is re-evaluated
 * whenever its pairing info arrives. Paired devices are folded into the pair with a matching MCS
 * id, and a new pair is created when none is listed; unpaired devices are listed on their own.
 * Every list mutation runs under the instance lock and ends by notifying
 * PairedDevicesEventListeners.
 */
package com.galravex.nemo.services.mansion;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class assure operations on paired devices and devices that supports pairing AKA Multi Channel Speakers.
 * It operates on a global list of paired devices and pair speakers.
 * It stores this list in the pairingPureStreamItemList object and also provide functions to operate on this list.
 */

@EBean(scope = Scope.Singleton)
public class PairingService {

    private static final Logger logger = LoggerFactory.getLogger(PairingService.class);

    /**
     * Null until injection; PairingService_ assigns it before calling afterInject.
     */
    @Bean
    PureStreamCompatibleDevicesCollection compatibleDevicesCollection;

    /**
     * Copy-on-write sets let listeners register or unregister during a notification loop; each
     * loop iterates a snapshot.
     */
    private final Set<PairedDevicesEventListener> pairedDevicesListChangedEventListeners = new CopyOnWriteArraySet<PairedDevicesEventListener>();
    private final Set<PairStatusChangeListener> pairStatusChangeListeners = new CopyOnWriteArraySet<PairStatusChangeListener>();
    /**
     * Holds both PureStreamDevice and PureStreamPair entries. It is mutated only inside
     * synchronized methods but read without the lock, which copy-on-write makes consistent per
     * iteration.
     */
    private final List<PureStreamItem> pairingPureStreamItemList = new CopyOnWriteArrayList<PureStreamItem>();

    @AfterInject
    void afterInject() {
        // Must run after injection because compatibleDevicesCollection is null before that.
        compatibleDevicesCollection.getListenersHelper().registerDeviceListDetailedEventListener(deviceListEventListener);
    }

    /**
     * @return unmodifiable list of PureStreamItem items.
     */
    public List<PureStreamItem> getPairingPureStreamItemList() {
        // The wrapper is a read-only view, so later changes to the list show through it.
        return Collections.unmodifiableList(pairingPureStreamItemList);
    }

    /**
     * Counts only pair entries whose pair model name equals modelName ignoring case; standalone
     * devices and pairs with a null model name are skipped. Example: pairs named "X", "x" and null
     * with modelName "X" give 2.
     */
    public int countAllPureStreamPairsForModel(String modelName) {
        int counter = 0;

        for (PureStreamItem item : this.pairingPureStreamItemList) {
            if (item.isPair()) {
                String pairModelName = ((PureStreamPair) item).getPairModelName();
                if (pairModelName != null && pairModelName.equalsIgnoreCase(modelName)) {
                    counter++;
                }
            }
        }

        return counter;
    }

    /**
     * Compares the given MCSId with the MCSId's of the pairs that are represented by the list of PureStreamPair objects.
     *
     * @see #pairingPureStreamItemList
     *
     * @param mcsId The MCS ID of the pair to find
     * @return The PureStreamPair object if found, null otherwise
     */
    public PureStreamPair findPairInPureStreamDevicesList(String mcsId) {
        // A null id returns null at once. Otherwise the first pair whose UDN equals the id wins,
        // so a pair's UDN is what serves as its MCS id.
        if (mcsId != null) {
            for(PureStreamItem pureStreamItem : this.pairingPureStreamItemList) {
                if (pureStreamItem.isPair() && pureStreamItem.getUdn().equals(mcsId)) {
                    return (PureStreamPair) pureStreamItem;
                }
            }
        }
        return null;
    }

    /**
     * Null speakers are ignored silently. A speaker that is already paired is first detached
     * through removePairingStatus, which can call the synchronized unpairSpeakers; the lock is
     * reentrant, so this nested call does not block.
     */
    public synchronized void createNewPair(String pairName, PureStreamDevice leftSpeaker, PureStreamDevice rightSpeaker) {

        if (leftSpeaker == null || rightSpeaker == null) {
            return;
        }

        if (leftSpeaker.isPaired()) {
            removePairingStatus(leftSpeaker);
        }

        if (rightSpeaker.isPaired()) {
            removePairingStatus(rightSpeaker);
        }

        PureStreamPair newPair = PureStreamPair.createNewPair(pairName, leftSpeaker, rightSpeaker);

        // Listeners get onPair before the list changes, so during the callback the list still
        // holds the two separate devices.
        notifyOnPairStatusChangeListeners(newPair);

        // The standalone entries are dropped only after the pair exists; a device that is not in
        // the list makes its remove a no-op.
        pairingPureStreamItemList.remove(leftSpeaker);
        pairingPureStreamItemList.remove(rightSpeaker);
        pairingPureStreamItemList.add(newPair);

        notifyPairedDevicesListChanged();
    }

    public synchronized void unpairSpeakers(PureStreamPair pair) {
        // onUnpair fires while the pair is still in the list, and the speakers are detached only
        // after it has been removed.
        notifyOnUnpairStatusChangeListeners(pair);

        pairingPureStreamItemList.remove(pair);
        pair.unpairSpeakers();

        notifyPairedDevicesListChanged();
    }

    /**
     * Register the given listener so that it will be invoked every time a paired device list change
     * event will occur.
     */
    public void registerPairedDevicesChangedEventListener(PairedDevicesEventListener listener) {
        pairedDevicesListChangedEventListeners.add(listener);
    }

    /**
     * Unregister the given listener from paired device list changed events.
     */
    public void unregisterPairedDevicesChangedEventListener(PairedDevicesEventListener listener) {
        pairedDevicesListChangedEventListeners.remove(listener);
    }

    public void registerPairStatusChangeListener(PairStatusChangeListener listener) {
        pairStatusChangeListeners.add(listener);
    }

    public void unregisterPairStatusChangeListener(PairStatusChangeListener listener) {
        pairStatusChangeListeners.remove(listener);
    }

    DeviceListDetailedEventListener deviceListEventListener = new DeviceListDetailedEventListener() {

        @Override
        public void onDeviceAdded(PureStreamDevice device) {

            logger.debug("Received event: Device added: {} udn: {}", device.getName(), device.getUdn());
            // Subscribes before adding, so pairing info that arrives later re-runs the add logic
            // for this device.
            device.addPairingInfoReceivedListener(pairingInfoReceivedListener);
            addToPairingPureStreamItemList(device);
        }

        @Override
        public void onDeviceRemoved(PureStreamDevice device) {

            logger.info("Received event: Device removed: {} udn: {}", device.getName(), device.getUdn());

            // Unsubscribes first, so pairing info that arrives late cannot re-add a device that
            // has gone.
            device.removePairingInfoReceivedListener(pairingInfoReceivedListener);
            removeDeviceFromPairingPureStreamItemList(device);
        }

        @Override
        public void onClear() {

            logger.info("Received event: All devices cleared.");
            // Clearing sends onPairedDevicesListChanged once the list is emptied.
            for (PureStreamDevice pureStreamDevice : compatibleDevicesCollection.getCompatibleDevices()) {
                // Detaches the listener from every device still held by the collection before the
                // list is emptied.
                pureStreamDevice.removePairingInfoReceivedListener(pairingInfoReceivedListener);
            }
            clearPairingPureStreamItemList();
        }
    };

    PureStreamDevice.PairingInfoReceivedListener pairingInfoReceivedListener = new PureStreamDevice.PairingInfoReceivedListener() {
        @Override
        public void onPairingInfoReceived(PureStreamDevice pureStreamDevice) {
            // Re-runs the add logic, which can move a device from a standalone entry into a pair.
            if (pureStreamDevice != null) {
                addToPairingPureStreamItemList(pureStreamDevice);
            }
        }
    };


    /**
     * Adds the given PureStreamDevice to the pairing list.
     *
     * @param newDevice The new device to be added to the pairing list
     */
    private synchronized void addToPairingPureStreamItemList(PureStreamDevice newDevice) {

        // Paired branch: the standalone entry is dropped, a no-op if absent, and the device joins
        // the pair with its MCS id or starts a new one. Example: the left speaker arrives with id
        // M and no pair is listed, so createExistingPair runs; the right speaker then arrives with
        // M and is added to that pair.
        if (newDevice.isPairingSupported() && newDevice.isPaired()) {
            logger.debug("Found previously paired device:{}", newDevice.getName());
            pairingPureStreamItemList.remove(newDevice);
            String newDeviceMcsId = newDevice.getMultiChannelSpeakerInfo().getMcsId();
            PureStreamPair pair = findPairInPureStreamDevicesList(newDeviceMcsId);
            if (pair != null) {
                logger.debug("Adding device to existing pair, device:{}", newDevice.getName());
                pair.addToPair(newDevice);
            } else {
                logger.debug("Recreating pair with device:{}", newDevice.getName());
                pair = PureStreamPair.createExistingPair(newDevice);
                pairingPureStreamItemList.add(pair);
            }

        } else if (!pairingPureStreamItemList.contains(newDevice)) {
            logger.debug("Device:{} was not paired before. Pairing supported:{}", newDevice.getName(), newDevice.isPairingSupported());
            pairingPureStreamItemList.add(newDevice);
        }

        logItems();
        // Notifies on every call, even when neither branch changed the list.
        notifyPairedDevicesListChanged();
    }

    private synchronized void removeDeviceFromPairingPureStreamItemList(PureStreamDevice pureStreamDevice) {

        // A paired device is taken out of its pair, and the pair entry is dropped only once it is
        // empty. If no pair is found, the method returns without logging the list or notifying.
        if (pureStreamDevice.isPaired()) {

            String mcsID = pureStreamDevice.getMultiChannelSpeakerInfo().getMcsId();
            PureStreamPair pair = findPairInPureStreamDevicesList(mcsID);

            if (pair == null) {
                logger.error("Trying to remove paired device:{} but pair is null! pairingPureStreamItemList contains device ? {}",
                        pureStreamDevice.getName(),
                        pairingPureStreamItemList.contains(pureStreamDevice));
                return;
            }

            pair.removeSpeakerFromPair(pureStreamDevice);

            if (pair.isEmpty()) {
                pairingPureStreamItemList.remove(pair);
            }

        } else {
            pairingPureStreamItemList.remove(pureStreamDevice);
        }

        logItems();
        notifyPairedDevicesListChanged();
    }

    private synchronized void clearPairingPureStreamItemList() {
        // Listeners are notified once after the whole list is emptied.
        pairingPureStreamItemList.clear();
        logItems();
        notifyPairedDevicesListChanged();
    }

    private void removePairingStatus(PureStreamDevice pureStreamDevice) {
        // Looks the pair up by the device's own getMcsId. A listed pair is dissolved through
        // unpairSpeakers, with its notifications; otherwise only the device's pairing status is
        // cleared.
        PureStreamPair pureStreamPair = findPairInPureStreamDevicesList(pureStreamDevice.getMcsId());
        if (pureStreamPair != null) {
            unpairSpeakers(pureStreamPair);
        } else {
            pureStreamDevice.removePairingStatus();
        }
    }

    private void notifyPairedDevicesListChanged() {
        logger.debug("notifyPairedDevicesListChanged");
        // A RuntimeException from one listener is logged so the rest still run.
        for (PairedDevicesEventListener listener : pairedDevicesListChangedEventListeners) {
            try {
                listener.onPairedDevicesListChanged();
            } catch (RuntimeException e) {
                logger.error("A runtime exception was thrown while executing PairedDevicesEventListener", e);
            }
        }
    }

    private void notifyOnPairStatusChangeListeners(PureStreamPair pair) {
        logger.debug("notifyOnPairStatusChangeListeners pair:{}", pair);
        for (PairStatusChangeListener listener : pairStatusChangeListeners) {
            try {
                listener.onPair(pair);
            } catch (RuntimeException e) {
                logger.error("A runtime exception was thrown while executing PairStatusChangeListener.onPair", e);
            }
        }
    }

    private void notifyOnUnpairStatusChangeListeners(PureStreamPair pair) {
        logger.debug("notifyOnUnpairStatusChangeListeners pair:{}", pair);
        for (PairStatusChangeListener listener : pairStatusChangeListeners) {
            try {
                listener.onUnpair(pair);
            } catch (RuntimeException e) {
                logger.error("A runtime exception was thrown while executing PairStatusChangeListener.onUnpair", e);
            }
        }
    }

    /**
     * Builds a single debug line with the item count and the comma-separated item names.
     */
    private void logItems() {

        StringBuilder sb = new StringBuilder();
        sb.append("New state of Pairs/Devices Items Collection (")
                .append(pairingPureStreamItemList.size())
                .append("):\n");
        sb.append("{");

        boolean isFirst = true;
        for (PureStreamItem item : pairingPureStreamItemList) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(", ");
            }
            sb.append(item.getName());
        }

        sb.append("}");
        logger.debug(sb.toString());
    }
}
