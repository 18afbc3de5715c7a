package com.galravex.flow.client.users;

import java.util.List;

/**
 * List of device types.
 */
public interface DeviceTypes extends List<DeviceType> {

    DeviceTypes clone();
}
