/*
 * Lets a PureStreamDevice that is found again while still existing be reset and then rediscovered
 * with the new UPnPDevice. disappearAndDiscover runs inside the device's state-machine
 * synchronization. A NotExisting device is discovered directly; otherwise the new UPnPDevice is
 * stored and the device told to disappear. A state listener registered in the constructor calls
 * discover once the device reaches NotExisting, and clears the stored device when it leaves
 * NotExisting.
 */
package com.galravex.nemo.services.mansion;

import com.calnevia.upnp.UPnPDevice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RediscoveryManager {
    private final PureStreamDevice pureStreamDevice;
    /**
     * Log lines appear under the PureStreamDevice category.
     */
    private static final Logger logger = LoggerFactory.getLogger(PureStreamDevice.class);
    private UPnPDevice rediscoveredUPnPDevice = null;

    public RediscoveryManager( PureStreamDevice pureStreamDevice) {
        this.pureStreamDevice = pureStreamDevice;
        pureStreamDevice.addStateChangeListener(new StateChangeListener());
    }

    public void disappearAndDiscover(final UPnPDevice uPnPDevice) {
        pureStreamDevice.doInDeviceStateMachineSynchronization(new Runnable() {
            @Override
            public void run() {
                logger.debug("disappearAndDiscover()  state={}", pureStreamDevice.getState());
                PureStreamDevice.DeviceState state = pureStreamDevice.getState();
                if (state == PureStreamDevice.DeviceState.NotExisting) {
                    logger.debug("disappearAndDiscover()  Device is not existing -> discover");
                    pureStreamDevice.discover(uPnPDevice);
                } else {
                    logger.debug("disappearAndDiscover()  Device is existing -> disappear first");
                    // Stored before disappear so the listener already sees it if the move to
                    // NotExisting is reported during disappear.
                    requestRediscoveryWith(uPnPDevice);
                    pureStreamDevice.disappear();
                }
            }
        });
    }

    private void requestRediscoveryWith(UPnPDevice uPnPDevice) {
        rediscoveredUPnPDevice = uPnPDevice;
    }

    private class StateChangeListener implements PureStreamDevice.StateChangeListener {
        @Override
        public void onStateChanged(PureStreamDevice pureStreamDevice, PureStreamDevice.DeviceState fromState, PureStreamDevice.DeviceState toState) {
            // Read once into a local so the checks and the discover call use the same value even
            // if the field is replaced meanwhile.
            UPnPDevice tmpUPnPDevice = rediscoveredUPnPDevice;
            if (tmpUPnPDevice != null) {
                if (toState == PureStreamDevice.DeviceState.NotExisting) {
                    pureStreamDevice.discover(tmpUPnPDevice);
                } else if (fromState == PureStreamDevice.DeviceState.NotExisting) {
                    rediscoveredUPnPDevice = null;
                }
            }
        }
    }


}
