/*
 * Tracks mute and volume state for one device, separating volumes requested from the UI from
 * volumes reported by device events.
 */
package com.galravex.nemo.services.mansion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VolumeInfo {
    
    final PureStreamDevice pureStreamDevice;
    
    private boolean isMuted = false;
    private boolean isMuteChanging = false;
    
    private int volume = 0;
    private boolean isVolumeChanging = false;
    
    /**
     * Maps each requested volume to the time it was requested.
     */
    private Map<Integer, Long> volumeMap;

    public VolumeInfo(PureStreamDevice pureStreamDevice) {
        this.pureStreamDevice = pureStreamDevice;
        volumeMap = new HashMap<Integer, Long>(1);
    }

    public boolean isMuted() {
        return isMuted;
    }
    
    public boolean isMuteChanging() {
        return isMuteChanging;
    }

    /**
     * isMuted takes the requested value at once, before the device confirms it.
     */
    public void setMuteChanging(boolean targetMuteState) {
        isMuted = targetMuteState;
        isMuteChanging = true;
    }
    
    public void setMuteChanged(boolean newMuteState) {
        isMuted = newMuteState;
        isMuteChanging = false;
    }
    
    public int getVolume() {
        return volume;
    }
    
    public boolean isVolumeChanging() {
        return isVolumeChanging;
    }
    
    public void setVolumeOnUITouchEnd(int targetVolume) {
        isVolumeChanging = true;
        volume = targetVolume;
        volumeMap.put(targetVolume, System.currentTimeMillis());
        removeOldVolumeMapEntries();
    }

    /**
     * A reported value that matches a recorded request is treated as an echo and ignored. For
     * example, after a request for 40, a report of 40 leaves volume unchanged, while a report of
     * 35 sets it to 35; either report clears isVolumeChanging.
     */
    public void setVolumeOnDeviceEvent(int newVolume) {
        isVolumeChanging = false;
        if (!isCausedByRequest(newVolume)) {
            volume = newVolume;
        }
    }
    
    private boolean isCausedByRequest(int newVolume) {
        return volumeMap.containsKey(newVolume);
    }
    
    /**
     * Drops requested volumes that are older than 5 seconds.
     */
    private void removeOldVolumeMapEntries() {
        long currentTime = System.currentTimeMillis();
        for (Iterator<Map.Entry<Integer, Long>> iterator = volumeMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<Integer, Long> entry = iterator.next();
            // Entries older than 5000 ms are dropped, while one exactly 5000 ms old is kept.
            // Pruning runs only on UI requests, so an older entry can still match a device event.
            if (currentTime - entry.getValue() > 5000L) {
                iterator.remove();
            }
        }
    }

}
