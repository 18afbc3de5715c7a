package com.galravex.nemo.services.mansion.speakerupdate;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.SoftApStateService;
import com.galravex.nemo.services.mansion.DeviceListDetailedEventListener;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamDeviceConfigService;
import com.galravex.nemo.services.mansion.PureStreamDevicesCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Handles checking for speakers update. It checks for speakers that
 * were added but were not checked yet and sends onUpdateChecked notification for each speaker.
 * Also, if a speaker was already checked it can be "unchecked" using checkUpdateForDeviceAgain().
 * Clients should check for update using checkUpdateForAllDevicesAgain for existing speakers.
 */
@EBean(scope = Scope.Singleton)
public class SpeakerUpdateService {
    private static final Logger logger = LoggerFactory.getLogger(SpeakerUpdateService.class);

    public interface SpeakerUpdateListener {
        /**
         * Called when update status for a device is received or when
         * device is unreachable.
         * @param upgradeResponse null if device is not reachable
         */
        void onUpdateChecked(PureStreamDevice pureStreamDevice, UpgradeResponse upgradeResponse);
    }

    /**
     * Lifecycle per UDN: NotChecked becomes Checking when a check starts, then Checked when a
     * response arrives. It falls back to NotChecked if the response is null and the device no
     * longer exists. Cancelled stays until a checkUpdate...Again call resets it, and any response
     * arriving while Cancelled is dropped.
     */
    private enum DeviceUpdateCheckState {
        NotChecked,
        Checking,
        Checked,
        Cancelled
    }

    @Bean
    protected PureStreamDevicesCollection pureStreamDevicesCollection;
    @Bean
    protected SoftApStateService softApStateService;
    @Bean
    protected APIService apiService;

    /**
     * Copy-on-write so a listener can register or unregister from inside onUpdateChecked without
     * breaking the notify loop; adding the same listener twice has no effect.
     */
    private final Set<SpeakerUpdateListener> speakerUpdateListeners = new CopyOnWriteArraySet<>();
    /**
     * Guarded by this. A missing UDN means onDeviceAdded never ran for it and counts as no state
     * at all. Entries are never removed, so state survives device removal.
     */
    private final Map<String /* udn */, DeviceUpdateCheckState> udnToStateMap = new HashMap<>();

    @AfterInject
    protected void init() {
        pureStreamDevicesCollection.getListenersHelper().registerDeviceListDetailedEventListener(deviceListChangeListener);
        apiService.registerEventsListener(apiEventListener);
    }

    /**
     * Checks for update for all devices from scratch, sending onUpdateChecked to registered SpeakerUpdateListeners.
     * This means setting all devices to not checked and then checking for update.
     */
    public void checkUpdateForAllDevicesAgain() {
        logger.debug("checkUpdateForAllDevicesAgain()");
        setAllDevicesNotChecked();
        checkDevicesForUpdate();
    }

    /**
     * Checks for update for a device from scratch, sending onUpdateChecked to registered SpeakerUpdateListeners.
     * This means setting the device to not checked and then checking for update.
     */
    public void checkUpdateForDeviceAgain(String deviceUdn) {
        logger.debug("checkUpdateForDeviceAgain() deviceUdn={}", deviceUdn);
        setDeviceUpdateCheckState(deviceUdn, DeviceUpdateCheckState.NotChecked);
        checkDevicesForUpdate();
    }

    /**
     * Cancels all non-checked and non-checking devies.
     * A device can be in the following states: NotChecked, Checking, Checked, Cancelled
     * If any device is not checked or checking its state is set to Cancelled.
     * Otherwise, it is unchanged.
     */
    public void cancelUpdateCheckingForAllCurrentDevices() {
        setAllNotCheckedDevicesCancelled();
    }

    /**
     * Cancels device in the following states: NotChecked, Checking.
     */
    public void cancelUpdateCheckingForDevice(String udn) {
        setNotCheckedDeviceCancelled(udn);
    }

    /**
     * Register to be notified on update status for newly discovered devices.
     */
    public void registerSpeakerUpdateListener(SpeakerUpdateListener speakerUpdateListener) {
        speakerUpdateListeners.add(speakerUpdateListener);
    }

    /**
     * Removes listener for update status for newly discovered devices.
     * The devices are still checked but no notification is send when device state is got.
     */
    public void unregisterSpeakerUpdateListener(SpeakerUpdateListener speakerUpdateListener) {
        speakerUpdateListeners.remove(speakerUpdateListener);
    }

    /**
     * Return true if all existing devices have checked update status for.
     * Non checked devices are those that do not had state update (checked) from firmware service.
     */
    public boolean areAllExistingDevicesChecked() {
        for (PureStreamDevice pureStreamDevice : pureStreamDevicesCollection.getAllPureStreamDevices()) {
            // Only discovered devices count: a discovered device that is NotChecked, Checking,
            // Cancelled or absent from the map makes this false. An empty collection returns true.
            if (pureStreamDevice.isDiscovered()
                    && !hasDeviceUpdateCheckState(pureStreamDevice.getUdn(), DeviceUpdateCheckState.Checked)) {
                return false;
            }
        }
        return true;
    }

    private DeviceListDetailedEventListener deviceListChangeListener = new DeviceListDetailedEventListener() {
        @Override
        public void onDeviceAdded(PureStreamDevice pureStreamDevice) {
            // If-not-set so a device that is removed and added again keeps its earlier state (for
            // example Checked or Cancelled) instead of being checked again.
            setDeviceUpdateCheckStateIfNotSet(pureStreamDevice.getUdn(), DeviceUpdateCheckState.NotChecked);
            pureStreamDevice.addStateChangeListener(deviceStateChangeListener);
        }

        @Override
        public void onDeviceRemoved(PureStreamDevice pureStreamDevice) {
            pureStreamDevice.removeStateChangeListener(deviceStateChangeListener);
        }

        @Override
        public void onClear() {
            // Only detaches listeners; update states are kept, so devices that come back are not
            // re-checked.
            for (PureStreamDevice pureStreamDevice : pureStreamDevicesCollection.getAllPureStreamDevices()) {
                pureStreamDevice.removeStateChangeListener(deviceStateChangeListener);
            }
        }
    };

    private PureStreamDevice.StateChangeListener deviceStateChangeListener = new PureStreamDevice.StateChangeListener() {
        @Override
        public void onStateChanged(PureStreamDevice pureStreamDevice, PureStreamDevice.DeviceState fromState, PureStreamDevice.DeviceState toState) {
            // Any device becoming discovered triggers a pass over all devices, not just this one.
            if (toState.isDiscovered()) {
                logger.debug("Device {} discovered -> checkDevicesForUpdate", pureStreamDevice.getName());
                checkDevicesForUpdate();
            }
        }
    };

    private APIService.ApiEventListener apiEventListener = new APIService.ApiEventListener() {
        @Override
        public void onApiAvailable(boolean available) {
            if (available) {
                logger.debug("onApiAvailable -> checkDevicesForUpdate");
                checkDevicesForUpdate();
            }
        }
    };

    private void checkDevicesForUpdate() {
        // In soft AP mode the whole pass is skipped and states stay NotChecked, so a later
        // discovery, API-available event or explicit call retries them.
        if (softApStateService.getSoftApState() != SoftApStateService.SoftApState.NO_SOFT_AP) {
            logger.debug("network in soft ap mode, skip speakers update");
            return;
        }
        // Selecting devices and marking them Checking under one lock keeps two concurrent passes
        // from starting two checks for the same device.
        synchronized (this) {
            if (logger.isDebugEnabled()) {
                logger.debug("checkDevicesForUpdate Before: States:\n{}", devicesUpdateStateToString());
            }
            List<PureStreamDevice> devicesReadyForCheck = getUncheckedDevicesReadyForCheck();
            if (devicesReadyForCheck.isEmpty()) {
                logger.debug("no devices to update");
                return;
            }
            for (final PureStreamDevice device : devicesReadyForCheck) {
                // Marked before the request starts, so a response delivered at once, even on this
                // thread since the lock is reentrant, finds Checking and is accepted.
                setDeviceUpdateCheckState(device.getUdn(), DeviceUpdateCheckState.Checking);
                device.checkForUpgrade(new PureStreamDeviceConfigService.UpgradeResponseReceivedCallback() {
                    @Override
                    public void onUpgradeResponseReceived(UpgradeResponse upgradeResponse) {
                        synchronized (SpeakerUpdateService.this) {
                            // A cancel or reset while the request was in flight changes the state,
                            // so the late response is ignored and listeners are not told.
                            if (!hasDeviceUpdateCheckState(device.getUdn(), DeviceUpdateCheckState.Checking)) {
                                // state is not checking any more. Received too late
                                logger.debug("onUpgradeResponseReceived for device: {}, " +
                                                "but update check state is {} -> Ignore",
                                        device.getName(), udnToStateMap.get(device.getUdn()));
                                return;
                            }
                            // Unreachable and gone: revert to NotChecked so the device is checked
                            // again when rediscovered. A null response for an existing device
                            // falls through, is recorded as Checked and is reported as
                            // unreachable.
                            if (device.isInNotExistingState() && upgradeResponse == null) {
                                // not be able to reach firmware service, and
                                // device is not in online/offline states (e.g. got removed). Schedule re-check
                                logger.debug(
                                        "upgradeResponse == null and device is not existing, device {} -> it is not checked",
                                        device.getName());
                                setDeviceUpdateCheckState(device.getUdn(), DeviceUpdateCheckState.NotChecked);
                                return;
                            }
                            setDeviceUpdateCheckState(device.getUdn(), DeviceUpdateCheckState.Checked);
                            if (logger.isDebugEnabled()) {
                                logger.debug("onUpgradeResponseReceived for device {} States:\n{}",
                                        device.getName(), devicesUpdateStateToString());
                            }
                            // Listeners run while the service lock is held.
                            notifySpeakerUpdateListenerOnUpdateChecked(device, upgradeResponse);
                        }
                    }
                });
                logger.debug("checkDevicesForUpdate Update check started for device: {}", device.getName());
            }
            if (logger.isDebugEnabled()) {
                logger.debug("checkDevicesForUpdate After: States:\n{}", devicesUpdateStateToString());
            }
        }
    }

    private List<PureStreamDevice> getUncheckedDevicesReadyForCheck() {
        List<PureStreamDevice> pureStreamDeviceList = new ArrayList<>();
        for (PureStreamDevice pureStreamDevice : pureStreamDevicesCollection.getAllPureStreamDevices()) {
            if (isDeviceReadyForUpdateCheck(pureStreamDevice)) {
                pureStreamDeviceList.add(pureStreamDevice);
            }
        }
        return pureStreamDeviceList;
    }

    private boolean isDeviceReadyForUpdateCheck(PureStreamDevice pureStreamDevice) {
        // Needs both discovered and NotChecked; a UDN absent from the map is never ready.
        return pureStreamDevice.isDiscovered() && hasDeviceUpdateCheckState(pureStreamDevice.getUdn(), DeviceUpdateCheckState.NotChecked);
    }

    /**
     * Includes undiscovered devices; they are checked once they become discovered.
     */
    private synchronized void setAllDevicesNotChecked() {
        for (PureStreamDevice pureStreamDevice : pureStreamDevicesCollection.getAllPureStreamDevices()) {
            setDeviceUpdateCheckState(pureStreamDevice.getUdn(), DeviceUpdateCheckState.NotChecked);
        }
    }

    private synchronized void setAllNotCheckedDevicesCancelled() {
        for (PureStreamDevice pureStreamDevice : pureStreamDevicesCollection.getAllPureStreamDevices()) {
            setNotCheckedDeviceCancelled(pureStreamDevice.getUdn());
        }
    }

    // changes state only from NotChecked or Checking to Cancelled
    private synchronized void setNotCheckedDeviceCancelled(String udn) {
        DeviceUpdateCheckState state = udnToStateMap.get(udn);
        // A null state is cancelled too, so a device cancelled before onDeviceAdded keeps
        // Cancelled, because that method only sets missing entries.
        if (state == null || state == DeviceUpdateCheckState.NotChecked || state == DeviceUpdateCheckState.Checking) {
            setDeviceUpdateCheckState(udn, DeviceUpdateCheckState.Cancelled);
        }
    }

    private synchronized void setDeviceUpdateCheckState(String udn, DeviceUpdateCheckState deviceUpdateCheckState) {
        udnToStateMap.put(udn, deviceUpdateCheckState);
    }

    private synchronized boolean hasDeviceUpdateCheckState(String udn, DeviceUpdateCheckState deviceUpdateCheckState) {
        // An absent UDN never matches any state.
        return udnToStateMap.containsKey(udn) && udnToStateMap.get(udn) == deviceUpdateCheckState;
    }

    private synchronized void setDeviceUpdateCheckStateIfNotSet(String udn, DeviceUpdateCheckState deviceUpdateCheckState) {
        if (!udnToStateMap.containsKey(udn)) {
            udnToStateMap.put(udn, deviceUpdateCheckState);
        }
    }

    private void notifySpeakerUpdateListenerOnUpdateChecked(PureStreamDevice pureStreamDevice, UpgradeResponse upgradeResponse) {
        logger.debug("notifySpeakerUpdateListenerOnUpdateChecked {}", (pureStreamDevice != null ? pureStreamDevice.getName() : null));
        for (SpeakerUpdateListener speakerUpdateListener : speakerUpdateListeners) {
            speakerUpdateListener.onUpdateChecked(pureStreamDevice, upgradeResponse);
        }
    }

    private String devicesUpdateStateToString() {
        StringBuilder sb = new StringBuilder();
        for (PureStreamDevice pureStreamDevice : pureStreamDevicesCollection.getAllPureStreamDevices()) {
            sb.append(String.format("Device: %s  UDN: %s  Update state:%s\n",pureStreamDevice.getName(), pureStreamDevice.getUdn() , udnToStateMap.get(pureStreamDevice.getUdn())));
        }
        return sb.toString();
    }
}
