/*
 * Models a registered device: its identity (id, name, type, serial number, MAC address), remote
 * access address and port, owner and users, roles, permissions, settings, data stores, firmware,
 * upgrades, favourites and playback history. Each optional field pairs a getter with a has-check,
 * so absence can be told from a default such as 0 for the port. Ownership changes go through
 * assignOwner and removeOwner, both returning an authentication token response, and update takes
 * another Device as its source.
 */
package com.galravex.flow.client.users;

import com.galravex.flow.client.activity.PausedActivity;
import com.galravex.flow.client.content.DeviceFavourites;
import com.galravex.flow.client.content.RecentContentItem;
import com.galravex.flow.client.core.DeviceSettings;
import com.galravex.flow.client.core.DeviceUserSettings;
import com.galravex.flow.client.core.Setting;
import com.galravex.flow.client.flowmessaging.FlowMessagingAddress;
import com.galravex.flow.client.flowmessaging.FlowMessagingSettings;
import com.galravex.flow.client.flowsongs.OfflineStatus;
import com.galravex.flow.client.flowsongs.RecentTrack;

import java.util.Date;
import java.util.List;

public interface Device {

    void addUsers(Users newUsers);

    void addVisibleUsers(Users newVisibleUsersAndGroups);

    /**
     * Takes credentials holding a user token and returns an authentication token response.
     */
    AuthenticationTokenCreatedResponse assignOwner(DeviceUserRegistrationCredentials registrationCredentials);

    Device clone();

    List<Capability> getCapabilities();

    Date getClaimOwnershipExpiryDate();

    List<Configuration> getConfiguration();

    Date getCreatedDate();

    /**
     * Looks up one data store by name; User has the same lookup.
     */
    DataStore getDataStore(String datastoreName);

    Device getDetails();

    String getDeviceID();

    String getDeviceName();

    DeviceTypeName getDeviceType();

    /**
     * Reads one per-user setting by key, while getSetting reads a device setting by name.
     */
    Setting getDeviceUserSetting(String key);

    DeviceUserSettings getDeviceUserSettings();

    DeviceFavourites getFavourites();

    FirmwareImages getFirmwareImages();

    FlowMessagingAddress getFlowMessagingAddress();

    FlowMessagingSettings getFlowMessagingSettings();

    String getFlowServerKey();

    /**
     * Returns a licence object wrapping a server key, distinct from the plain string that
     * getFlowServerKey returns.
     */
    FlowServerLicence getFlowServerLicenceKey();

    String getMACAddress();

    OfflineStatus getOfflineMusicStreamingStatus();

    User getOwner();

    /**
     * Two pause lists exist, this one and getPausedUserListeningActivity, both holding
     * PausedActivity items.
     */
    List<PausedActivity> getPausedListeningActivity();

    List<PausedActivity> getPausedUserListeningActivity();

    List<Permission> getPermissions();

    List<RecentContentItem> getRecentlyPlayedContent();

    List<RecentTrack> getRecentlyPlayedTracks();

    String getRemoteAccessIPAddress();

    /**
     * The port is a primitive int, so check hasRemoteAccessPort before treating 0 as a real value.
     */
    int getRemoteAccessPort();

    DeviceRoles getRoles();

    String getSerialNumber();

    Setting getSetting(String name);

    DeviceSettings getSettings();

    List<Upgrade> getSoftwareUpgrades();

    String getSoftwareVersion();

    Users getUsers();

    /**
     * Distinct from getUsers; addVisibleUsers adds to this set.
     */
    Users getUsersWithVisibility();

    boolean hasCapabilities();

    boolean hasClaimOwnershipExpiryDate();

    boolean hasConfiguration();

    boolean hasCreatedDate();

    boolean hasDetails();

    boolean hasDeviceID();

    boolean hasDeviceName();

    boolean hasDeviceType();

    boolean hasDeviceUserSettings();

    boolean hasFavourites();

    boolean hasFirmwareImages();

    boolean hasFlowMessagingAddress();

    boolean hasFlowMessagingSettings();

    boolean hasFlowServerKey();

    boolean hasFlowServerLicenceKey();

    boolean hasMACAddress();

    boolean hasOfflineMusicStreamingStatus();

    boolean hasOwner();

    boolean hasPausedListeningActivity();

    boolean hasPausedUserListeningActivity();

    boolean hasPermissions();

    boolean hasRecentlyPlayedContent();

    boolean hasRecentlyPlayedTracks();

    boolean hasRemoteAccessIPAddress();

    boolean hasRemoteAccessPort();

    boolean hasRoles();

    boolean hasSerialNumber();

    boolean hasSettings();

    boolean hasSoftwareUpgrades();

    boolean hasSoftwareVersion();

    boolean hasUsers();

    boolean hasUsersWithVisibility();

    /**
     * Takes no credentials, unlike assignOwner, yet also returns an authentication token response.
     */
    AuthenticationTokenCreatedResponse removeOwner();

    void setClaimOwnershipExpiryDate(Date claimOwnershipExpiryDate);

    void setCreatedDate(Date createdDate);

    void setDeviceID(String deviceID);

    void setDeviceName(String deviceName);

    void setDeviceType(DeviceTypeName deviceType);

    void setFlowServerKey(String flowServerKey);

    void setMACAddress(String mACAddress);

    void setRemoteAccessIPAddress(String remoteAccessIPAddress);

    void setRemoteAccessPort(int remoteAccessPort);

    void setSerialNumber(String serialNumber);

    void setSoftwareVersion(String softwareVersion);

    /**
     * Takes a whole Device as the source for updating this one.
     */
    void update(Device device);
}
