package com.calnevia.upnp;

/**
 * Interface represents device listener
 * It should be implemented by app which is using UPnP core library
 *
 */
public interface UPnPDeviceListener {

    /**
     * Device Found event.
     *
     * @param device
     */
    public void deviceFound(UPnPDevice device);

    /**
     * Device Lost event.
     *
     * @param device
     */
    public void deviceLost(UPnPDevice device);

    /**
     * Called when devices loading state has changed
     *
     * @param isLoading true - some devices are loading at the moment and false otherwise
     */
    public void loadingDeviceStateChange(boolean isLoading);

}
