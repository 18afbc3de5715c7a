/*
 * Read-only description of a device type: its id, its category id and a typed name.
 */
package com.galravex.flow.client.users;

public interface  DeviceType {

    DeviceType clone();

    String getDeviceCategoryID();

    String getDeviceTypeID();

    DeviceTypeName getName();

    boolean hasDeviceCategoryID();

    boolean hasDeviceTypeID();

    boolean hasName();
}
