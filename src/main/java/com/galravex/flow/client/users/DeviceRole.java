/*
 * A named role with a role id and a granted flag; all three fields are settable and have
 * has-checks.
 */
package com.galravex.flow.client.users;

public interface  DeviceRole {

    DeviceRole clone();
    
    String getDeviceRoleID();
    
    boolean getGranted();
    
    String getName();
    
    boolean hasDeviceRoleID();
    
    boolean hasGranted(); 
    
    boolean hasName();
    
    void setDeviceRoleID(String deviceRoleID);
    
    void setGranted(boolean granted);
    
    void setName(String name);
}
