/*
 * A list of device roles that can create elements and update itself from another role list.
 */
package com.galravex.flow.client.users;

import java.util.List;

public interface  DeviceRoles extends List<DeviceRole> {
    
    DeviceRoles clone();
    
    DeviceRole newItem();
    
    void update(DeviceRoles otherDeviceRoles);
}
