/*
 * Sends volume, volume-changing and mute events to a listener collection that it holds by
 * reference. Each notify method first copies the collection, then calls each listener in turn. It
 * logs and swallows RuntimeExceptions, so one failing listener does not stop the rest from being
 * called.
 */
package com.galravex.nemo.services.mansion;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VolumeChangeListenerHelper {
    
    private static final Logger logger =
            LoggerFactory.getLogger(VolumeChangeListenerHelper.class);

    /**
     * Assigned directly from the constructor argument and never copied, so the owner's later
     * additions and removals are seen at the next notification.
     */
    final Collection<PureStreamItem.VolumeChangeListener> listeners;

    public VolumeChangeListenerHelper(Collection<PureStreamItem.VolumeChangeListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * Calls the registered {@link PureStreamItem.VolumeChangeListener}s and notifies them
     * about the volume change.
     * 
     * @param pureStreamItem the device or pair whose volume has been changed
     * @param newVolume the new volume
     * @param isFromDevice true if the change was triggered by events received
     * from the device, false if the change was triggered by the client code.
     */
    public void notifyVolumeChanged(PureStreamItem pureStreamItem,
            int newVolume, boolean isFromDevice) {
        logger.debug("notifyVolumeChanged");
        
        for (PureStreamItem.VolumeChangeListener changeListener : copyVolumeChangeListeners(listeners)) {
            try {
                changeListener.onVolumeChanged(pureStreamItem, newVolume, isFromDevice);
            } catch (RuntimeException e) {
                logger.error("Error while notifying pure stream device volume change", e);
            }
        }
    }
    
    /**
     * Called when an item starts or stops an ongoing volume change, with the flag passed through
     * unchanged.
     */
    public void notifyVolumeChangingStateChanged(PureStreamItem pureStreamItem,
            boolean isVolumeChanging) {
        logger.debug("onVolumeChangingStateChanged");
        
        for (PureStreamItem.VolumeChangeListener changeListener : copyVolumeChangeListeners(listeners)) {
            try {
                changeListener.onVolumeChangingStateChanged(pureStreamItem,
                        isVolumeChanging);
            } catch (RuntimeException e) {
                logger.error("Error while notifying pure stream device volume change", e);
            }
        }
    }
    
    /**
     * Called with the item's new mute state, so each listener gets the same value in the same
     * order as the copy.
     */
    public void notifyMuteChanged(PureStreamItem pureStreamItem,
            boolean newMuteValue) {
        logger.debug("notifyMuteChanged");
        
        for (PureStreamItem.VolumeChangeListener changeListener : copyVolumeChangeListeners(listeners)) {
            try {
                changeListener.onMuteChanged(pureStreamItem, newMuteValue);
            } catch (RuntimeException e) {
                logger.error("Error while notifying pure stream device volume change", e);
            }
        }
    }

    /**
     * The copy is taken while the collection's own monitor is held, and iteration happens on the
     * copy, so a listener may register or unregister while being called.
     */
    static Collection<PureStreamItem.VolumeChangeListener> copyVolumeChangeListeners(
        Collection<PureStreamItem.VolumeChangeListener> volumeChangeListeners) {
        synchronized (volumeChangeListeners) {
            return new ArrayList<PureStreamItem.VolumeChangeListener>(volumeChangeListeners);
        }
    }

}
