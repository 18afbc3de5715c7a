package com.calnevia.upnp;

/**
 * A service entry of a device description. The URLs are kept as written and may be relative to
 * the device's description URL.
 */
public class UPnPService {

    String serviceType;
    String serviceId;
    String SCPDURL;
    String controlUrl;
    String eventSubURL;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getSCPDURL() {
        return SCPDURL;
    }

    public void setSCPDURL(String SCPDURL) {
        this.SCPDURL = SCPDURL;
    }

    /**
     * Filled from the controlURL element.
     */
    public String getControlUrl() {
        return controlUrl;
    }

    public void setControlUrl(String controlUrl) {
        this.controlUrl = controlUrl;
    }

    public String getEventSubURL() {
        return eventSubURL;
    }

    public void setEventSubURL(String eventSubURL) {
        this.eventSubURL = eventSubURL;
    }
}
