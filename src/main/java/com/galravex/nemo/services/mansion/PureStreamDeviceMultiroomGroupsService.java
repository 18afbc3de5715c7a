/*
 * Tracks the multiroom speaker groups that one UPnP device reports and lets callers join or leave
 * groups, including a fixed Bluetooth group. initialize fetches the current group list and checks
 * the device's extended description for the Bluetooth multiroom features. Until both succeed,
 * every join, leave and status query is treated as unsupported. Group list events arrive through
 * onGroupListChanged and are passed on to registered listeners. Join and leave requests run on
 * BackgroundExecutor, so failures are only logged and callers get no result.
 */
package com.galravex.nemo.services.mansion;

import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.mansion.upnp.PureDeviceExtendedDescription;
import com.calnevia.mansion.upnp.SpeakerManagement1;
import com.calnevia.mansion.upnp.event.GroupListChangeListener;
import com.calnevia.upnp.UPnPException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PureStreamDeviceMultiroomGroupsService implements GroupListChangeListener {
    /**
     * Group UUID used for the Bluetooth multiroom group; isBluetoothMultiroomEnabled checks for
     * membership in it.
     */
    private static final String BLUETOOTH_GROUP_UUID = "4DAA44C0-8291-11E3-BAA7-0800200C9A66";

    private static final Logger logger = LoggerFactory.getLogger(PureStreamDeviceMultiroomGroupsService.class);

    private final PureStreamDevice pureStreamDevice;
    private final SpeakerManagement1 upnpSpeakerManagement;

    /**
     * Feature names looked up in the device's extended description; either one is enough, because
     * hasFeature returns on the first match.
     */
    private static final String BTMRC_FEATURE = "com.galravex.caskeid.btmrc";
    private static final String BTMRS_FEATURE = "com.galravex.caskeid.btmrs";

    /**
     * Last group list from the device. It stays null until getGroups succeeds or an event arrives,
     * and a null event resets it, which turns multiroom support off again.
     */
    private List<SpeakerManagement1.Group> speakerGroupList = null;
    /**
     * Guarded by its own monitor; notification iterates over a copy, so listeners can be added or
     * removed while others are being notified.
     */
    private final Set<PureStreamItem.GroupListChangeListener> groupListChangeListeners = new HashSet<PureStreamItem.GroupListChangeListener>();

    private boolean isInitialized = false;
    private boolean hasRequiredBTFeatures = false;

    PureStreamDeviceMultiroomGroupsService(final PureStreamDevice pureStreamDevice, final SpeakerManagement1 upnpSpeakerManagement){
        this.pureStreamDevice = pureStreamDevice;
        this.upnpSpeakerManagement = upnpSpeakerManagement;
    }

    void initialize() {
        // The group query runs first and may already notify listeners. If it throws, the list
        // stays null and multiroom stays unsupported even though isInitialized becomes true.
        queryForGroups();
        hasRequiredBTFeatures = hasFeature(BTMRC_FEATURE, BTMRS_FEATURE);
        isInitialized = true;
    }

    private void queryForGroups(){
        if (upnpSpeakerManagement != null) {
        	try{
        		setSpeakerGroupList(upnpSpeakerManagement.getGroups());
        	} catch(final UPnPException e) {
        		logger.warn("checkIfMultiroomIsSupported, device:{}, exception:{}", pureStreamDevice.getName(), e);
            }
        }
    }
    
    /**
     * Returns true if any given name matches any feature of the device, and false when the device
     * has no extended description or no match is found.
     */
    private boolean hasFeature(String... features) {
        boolean result = false;
        final PureDeviceExtendedDescription pureDeviceExtendedDescription = (PureDeviceExtendedDescription) pureStreamDevice.getUPnPDevice().getExtensionProperty("PureDeviceExtendedDeviceDescription");
        if (pureDeviceExtendedDescription != null) {
            final List<PureDeviceExtendedDescription.Feature> featureList = pureDeviceExtendedDescription.getFeatureList();
            for (final PureDeviceExtendedDescription.Feature feature : featureList) {
                for (final String requestedFeature : features) {
                    if (requestedFeature.equals(feature.getName())) {
                        return true;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void onGroupListChanged(List<SpeakerManagement1.Group> groups) {
        setSpeakerGroupList(groups);
    }

    private void setSpeakerGroupList(List<SpeakerManagement1.Group> groups) {
        speakerGroupList = groups;
        // Listeners hear only about non-null lists; a null list clears the state silently.
        if (groups != null) {
            notifyGroupListChangedListeners(groups);
        }
    }

    boolean areMultiroomGroupsSupported(){
        // All three must hold: initialize has run, a group list is known, and a Bluetooth feature
        // was found. For example, a device that reports groups but has neither feature gives
        // false, so add and remove calls are skipped.
        return isInitialized && speakerGroupList != null && hasRequiredBTFeatures;
    }

    void addToMultiroomGroup(final String groupUuid, final String groupName, final String groupMetadata){
        if (!areMultiroomGroupsSupported()) {
            logger.debug("Adding to multiroom group is not supported for device:{}", pureStreamDevice.getName());
            return;
        }
        // The UPnP call runs off the caller's thread. The cached group list is not updated here;
        // it changes when the device sends a group list event.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logger.debug("Adding to multiroom group. Device:{}, uuid:{}, name:{}, metadata:{}", pureStreamDevice.getName(), groupUuid, groupName, groupMetadata);
                try {
                    upnpSpeakerManagement.addToGroup(groupUuid, groupName, groupMetadata);
                } catch (final UPnPException e) {
                    logger.error("Adding to multiroom group failed. Device:{}", pureStreamDevice.getName());
                }
            }
        });
    }

    void removeFromMultiroomGroup(final String groupUuid) {
        if (!areMultiroomGroupsSupported()){
            logger.debug("Removing from multiroom group is not supported for device:{}", pureStreamDevice.getName());
            return;
        }
        // Same pattern as adding: a failure is logged without the exception and is not reported
        // back to the caller.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logger.debug("Removing device from multiroom group. Device:{}, uuid:{}", pureStreamDevice.getName(), groupUuid);
                try {
                    upnpSpeakerManagement.removeFromGroup(groupUuid);
                } catch (final UPnPException e) {
                    logger.error("Removing from multiroom group failed. Device:{}", pureStreamDevice.getName());
                }
            }
        });
    }

    void enableBluetoothMultiroom() {
        logger.debug("Enabling bluetooth multiroom for device:{}", pureStreamDevice.getName());
        addToMultiroomGroup(BLUETOOTH_GROUP_UUID, null, null);
    }

    void disableBluetoothMultiroom() {
        logger.debug("Disabling bluetooth multiroom for device:{}", pureStreamDevice.getName());
        removeFromMultiroomGroup(BLUETOOTH_GROUP_UUID);
    }

    boolean isBluetoothMultiroomEnabled() {
    	boolean result = false;
        // Scans the cached list rather than asking the device, so the answer can lag behind an add
        // or remove that is still pending.
        if(areMultiroomGroupsSupported()){
            for (final SpeakerManagement1.Group group : speakerGroupList) {
            	if (BLUETOOTH_GROUP_UUID.equals(group.getUuid())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    void addGroupListChangedListener(final PureStreamItem.GroupListChangeListener listener) {
        synchronized (groupListChangeListeners) {
            groupListChangeListeners.add(listener);
        }
    }

    void removeGroupListChangedListener(final PureStreamItem.GroupListChangeListener listener) {
        synchronized (groupListChangeListeners) {
            groupListChangeListeners.remove(listener);
        }
    }
    
    private void notifyGroupListChangedListeners(final List<SpeakerManagement1.Group> groups) {
        logger.debug("notifyGroupListChangedListeners");
        // The copy is taken under the lock but listeners run outside it, so a listener can
        // unregister itself during the callback.
        final Collection<PureStreamItem.GroupListChangeListener> listenersCopy = copyGroupListChangedListeners(groupListChangeListeners);
        for (final PureStreamItem.GroupListChangeListener listener : listenersCopy) {
            // A RuntimeException from one listener is logged so the remaining listeners are still
            // notified.
            try {
                listener.onGroupListChanged(groups);
            } catch (final RuntimeException e) {
                logger.error("Error while notifying group list changed", e);
            }
        }
    }
    
    private static Collection<PureStreamItem.GroupListChangeListener> copyGroupListChangedListeners(final Collection<PureStreamItem.GroupListChangeListener> listeners) {
        synchronized(listeners) {
            return new ArrayList<PureStreamItem.GroupListChangeListener>(listeners);
        }
    }
}
