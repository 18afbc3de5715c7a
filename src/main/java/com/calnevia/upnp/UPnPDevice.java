package com.calnevia.upnp;

import com.calnevia.ssdp.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A device as read from its description: UPnPDeviceDescriptionHandler calls the setter named
 * after each element ("set" + tag, ignoring case), then adds its icons and services. Relative URLs
 * of the services resolve against getDescriptionUrl.
 */
public class UPnPDevice {

    final Device rawDevice;

    String friendlyName;
    String manufacturer;
    String modelName;
    String UDN;

    final List<UPnPIcon> icons = new ArrayList<UPnPIcon>();
    final List<UPnPService> services = new ArrayList<UPnPService>();
    /**
     * Values that description extensions attach, e.g. the Pure handler's extended description.
     */
    final Map<String, Object> extensionProperties = new HashMap<String, Object>();

    public UPnPDevice(Device device) {
        this.rawDevice = device;
    }

    /**
     * The SSDP device this description was fetched for.
     */
    public Device getRawDevice() {
        return rawDevice;
    }

    /**
     * The LOCATION the device announced, from which the description was fetched.
     */
    public String getDescriptionUrl() {
        return rawDevice.getRootDeviceUrl();
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * "uuid:" followed by the device's UUID, as written in the description.
     */
    public String getUDN() {
        return UDN;
    }

    public void setUDN(String UDN) {
        this.UDN = UDN;
    }

    public void addUPnPIcon(UPnPIcon icon) {
        icons.add(icon);
    }

    public UPnPIcon[] getIcons() {
        return icons.toArray(new UPnPIcon[icons.size()]);
    }

    public void addUPnPService(UPnPService service) {
        services.add(service);
    }

    public List<UPnPService> getServices() {
        return services;
    }

    /**
     * The first service whose type equals serviceType exactly, e.g.
     * "urn:schemas-upnp-org:service:ContentDirectory:1"; null if there is none.
     */
    public UPnPService getService(String serviceType) {
        for (UPnPService service : services) {
            if (serviceType.equals(service.getServiceType())) {
                return service;
            }
        }
        return null;
    }

    /**
     * The first service of a family, whatever its version: "urn:schemas-upnp-org:service:AVTransport"
     * finds "urn:schemas-upnp-org:service:AVTransport:1" or ":2". Null if there is none.
     */
    public UPnPService getServiceFamily(String familyServiceType) {
        for (UPnPService service : services) {
            String type = service.getServiceType();
            if (type != null && type.startsWith(familyServiceType + ":")) {
                return service;
            }
        }
        return null;
    }

    public Object getExtensionProperty(String name) {
        return extensionProperties.get(name);
    }

    public void setExtensionProperty(String name, Object value) {
        extensionProperties.put(name, value);
    }
}
