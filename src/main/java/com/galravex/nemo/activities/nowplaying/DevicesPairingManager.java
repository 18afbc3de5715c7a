/*
 * Holds the left and right devices chosen for a stereo pair and notifies registered listeners when
 * either side changes. Each setter moves a per-side state listener from the old device to the new
 * one. A device that reports the NotExisting state therefore clears its own side, which in turn
 * notifies listeners with null. The model name comes from the left device, or from the right one
 * when the left is unset, and it drives a suggested pair name numbered after the existing pairs of
 * that model.
 */
package com.galravex.nemo.activities.nowplaying;

import android.content.Context;

import com.galravex.nemo.services.mansion.PairingService;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.calnevia.purelounge.R;

import java.util.HashSet;
import java.util.Set;

public class DevicesPairingManager {

    private PureStreamDevice leftDevice;
    private PureStreamDevice rightDevice;

    /**
     * Because this is a HashSet, registering the same listener twice still delivers each change
     * once, and the order in which listeners are notified is unspecified.
     */
    private Set<OnPairedDeviceChangedListener> listeners = new HashSet<>();

    /**
     * One listener instance per side, so a state callback knows which side to clear without
     * checking which device it came from.
     */
    private LeftDeviceStateChangeListener leftDeviceStateChangeListener = new LeftDeviceStateChangeListener();
    private RightDeviceStateChangeListener rightDeviceStateChangeListener = new RightDeviceStateChangeListener();

    public void registerOnPairedDeviceChangedListener(OnPairedDeviceChangedListener listener) {
        listeners.add(listener);
    }

    public void removeOnPairedDeviceChangedListener(OnPairedDeviceChangedListener listener) {
        listeners.remove(listener);
    }

    private void notifyLeftDeviceChanged() {
        for (OnPairedDeviceChangedListener listener : listeners) {
            listener.onLeftPairDeviceChanged(leftDevice);
        }
    }

    public PureStreamDevice getLeftDevice() {
        return leftDevice;
    }

    public void setLeftDevice(PureStreamDevice newLeftDevice) {
        final PureStreamDevice prevLeftDevice = leftDevice;
        this.leftDevice = newLeftDevice;
        // This is an identity comparison. Setting the same device again, or null over null,
        // changes nothing and notifies no one. Example: if left is A, setLeftDevice(B) detaches
        // from A, attaches to B, then notifies listeners with B.
        if (prevLeftDevice != newLeftDevice) {
            if (prevLeftDevice != null) {
                prevLeftDevice.removeStateChangeListener(leftDeviceStateChangeListener);
            }
            if (newLeftDevice != null) {
                newLeftDevice.addStateChangeListener(leftDeviceStateChangeListener);
            }
            notifyLeftDeviceChanged();
        }
    }

    public boolean isLeftDeviceSet() {
        return leftDevice != null;
    }

    public boolean isRightDeviceSet() {
        return rightDevice != null;
    }

    private void notifyRightDeviceChanged() {
        for (OnPairedDeviceChangedListener listener : listeners) {
            listener.onRightPairDeviceChanged(rightDevice);
        }
    }

    public PureStreamDevice getRightDevice() {
        return rightDevice;
    }

    public void setRightDevice(PureStreamDevice newRightDevice) {
        final PureStreamDevice prevRightDevice = rightDevice;
        this.rightDevice = newRightDevice;
        // Same rule as the left side: only a different instance triggers listener moves and a
        // notification.
        if (prevRightDevice != newRightDevice) {
            if (prevRightDevice != null) {
                prevRightDevice.removeStateChangeListener(rightDeviceStateChangeListener);
            }
            if (newRightDevice != null) {
                newRightDevice.addStateChangeListener(rightDeviceStateChangeListener);
            }
            notifyRightDeviceChanged();
        }
    }

    public String getModelName() {
        // Example: if the left side is unset and the right device has model X, the result is X; if
        // both sides are unset, the result is null.
        return leftDevice != null ? leftDevice.getModelName()
            : rightDevice != null ? rightDevice.getModelName()
                : null;
    }
    
    public String getSuggestedPairName(Context context, PairingService pairingService) {
        String suggestedPairName = null;
        final String modelName = getModelName();
        // With neither side set there is no model, and the method returns null.
        if (modelName != null) {
            // Numbering starts one past the existing count. Example: with 2 pairs of this model
            // already, the suggestion uses 3.
            int pairNumber = pairingService.countAllPureStreamPairsForModel(modelName) + 1;
            suggestedPairName = context.getString(R.string.new_pair_name_template)
                    .replaceAll("%modelName%", modelName)
                    .replaceAll("%pairNumber%", String.valueOf(pairNumber));
        }
        return suggestedPairName;
    }

    public interface OnPairedDeviceChangedListener {
        void onLeftPairDeviceChanged(PureStreamDevice leftDevice);

        void onRightPairDeviceChanged(PureStreamDevice rightDevice);
    }
    
    private class LeftDeviceStateChangeListener implements PureStreamDevice.StateChangeListener {

        @Override
        public void onStateChanged(PureStreamDevice pureStreamDevice, PureStreamDevice.DeviceState fromState,
                PureStreamDevice.DeviceState toState) {
            // Only the NotExisting state clears the side; other transitions are ignored. Clearing
            // goes through setLeftDevice, which also detaches this listener from the vanished
            // device and notifies listeners with null.
            if (toState == PureStreamDevice.DeviceState.NotExisting) {
                DevicesPairingManager.this.setLeftDevice(null);
            }
        }

    }
    
    private class RightDeviceStateChangeListener implements PureStreamDevice.StateChangeListener {

        @Override
        public void onStateChanged(PureStreamDevice pureStreamDevice, PureStreamDevice.DeviceState fromState,
                PureStreamDevice.DeviceState toState) {
            // Mirrors the left-side listener, clearing the right side through setRightDevice.
            if (toState == PureStreamDevice.DeviceState.NotExisting) {
                DevicesPairingManager.this.setRightDevice(null);
            }
        }

    }

}
