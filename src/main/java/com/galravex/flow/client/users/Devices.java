/*
 * A list of devices with views of all, associated and owned devices, the device types, and doAdd
 * returning a device creation response.
 */
package com.galravex.flow.client.users;

import java.util.List;

public interface  Devices extends List<Device>  {

    Devices clone();

    DeviceCreatedResponse doAdd(Device device);

    Devices getAllDevices();

    Devices getAssociatedDevices();

    List<DeviceType> getDeviceTypes();

    Devices getOwnedDevices();

    boolean hasAllDevices();

    boolean hasAssociatedDevices();

    boolean hasDeviceTypes();

    boolean hasOwnedDevices();
}
