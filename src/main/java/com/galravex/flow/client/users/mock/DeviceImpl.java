/*
 * Stands in for a Device with fixed, stateless answers. List getters return
 * Collections.emptyList(), string getters return an empty string, the port is 0 and the type is
 * DeviceTypeName.UNKNOWN. Date getters return the current time, and object getters build a new
 * instance from the sibling mock packages on every call. Every has* query reports false, so code
 * that checks presence before reading treats each property as absent. Setters, update and the add
 * methods accept their arguments and drop them, so nothing written can be read back, and no call
 * order matters.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.activity.PausedActivity;
import com.galravex.flow.client.content.DeviceFavourites;
import com.galravex.flow.client.content.RecentContentItem;
import com.galravex.flow.client.content.mock.DeviceFavouritesImpl;
import com.galravex.flow.client.core.DeviceSettings;
import com.galravex.flow.client.core.DeviceUserSettings;
import com.galravex.flow.client.core.Setting;
import com.galravex.flow.client.core.mock.DeviceSettingsImpl;
import com.galravex.flow.client.core.mock.DeviceUserSettingsImpl;
import com.galravex.flow.client.core.mock.SettingImpl;
import com.galravex.flow.client.flowmessaging.FlowMessagingAddress;
import com.galravex.flow.client.flowmessaging.FlowMessagingSettings;
import com.galravex.flow.client.flowmessaging.mock.FlowMessagingAddressImpl;
import com.galravex.flow.client.flowmessaging.mock.FlowMessagingSettingsImpl;
import com.galravex.flow.client.flowsongs.OfflineStatus;
import com.galravex.flow.client.flowsongs.RecentTrack;
import com.galravex.flow.client.flowsongs.mock.OfflineStatusImpl;
import com.galravex.flow.client.users.AuthenticationTokenCreatedResponse;
import com.galravex.flow.client.users.Capability;
import com.galravex.flow.client.users.Configuration;
import com.galravex.flow.client.users.DataStore;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.DeviceRoles;
import com.galravex.flow.client.users.DeviceTypeName;
import com.galravex.flow.client.users.DeviceUserRegistrationCredentials;
import com.galravex.flow.client.users.FirmwareImages;
import com.galravex.flow.client.users.FlowServerLicence;
import com.galravex.flow.client.users.Permission;
import com.galravex.flow.client.users.Upgrade;
import com.galravex.flow.client.users.User;
import com.galravex.flow.client.users.Users;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The class holds no fields, so every method answers from constants and constructors alone, and
 * any two instances behave the same.
 */
public class DeviceImpl implements Device {
	
	@Override
	public List<Capability> getCapabilities() {
		// Collections.emptyList() is immutable, so a caller that tries to add to the returned list
		// gets an UnsupportedOperationException and changes nothing.
		return Collections.emptyList();
	}

	@Override
	public Date getClaimOwnershipExpiryDate() {
		// A new Date holds the instant of the call, so two calls give distinct objects that may
		// differ by some milliseconds, while hasClaimOwnershipExpiryDate still reports false.
		return new Date();
	}

	@Override
	public List<Configuration> getConfiguration() {
		return Collections.emptyList();
	}

	@Override
	public Date getCreatedDate() {
		return new Date();
	}

	@Override
	public DataStore getDataStore(String symbolicName) {
		// The symbolic name is ignored: any name, including null, yields a separate new
		// DataStoreImpl.
		return new DataStoreImpl();
	}

	@Override
	public Device getDetails() {
		// Returns a new DeviceImpl rather than this, so an identity check against the receiver
		// fails even though the result answers the same way. hasDetails reports false.
		return new DeviceImpl();
	}

	@Override
	public String getDeviceID() {
		return "";
	}

	@Override
	public String getDeviceName() {
		return "";
	}

	@Override
	public DeviceTypeName getDeviceType() {
		// Always DeviceTypeName.UNKNOWN, whatever setDeviceType was given.
		return DeviceTypeName.UNKNOWN;
	}

	@Override
	public Setting getDeviceUserSetting(String elementName) {
		// elementName is ignored, and each call builds a new SettingImpl, just as getSetting does.
		return new SettingImpl();
	}

	@Override
	public DeviceUserSettings getDeviceUserSettings() {
		return new DeviceUserSettingsImpl();
	}

	@Override
	public DeviceFavourites getFavourites() {
		return new DeviceFavouritesImpl();
	}

	@Override
	public FirmwareImages getFirmwareImages() {
		return new FirmwareImagesImpl();
	}

	@Override
	public FlowMessagingAddress getFlowMessagingAddress() {
		return new FlowMessagingAddressImpl();
	}

	@Override
	public FlowMessagingSettings getFlowMessagingSettings() {
		return new FlowMessagingSettingsImpl();
	}

	@Override
	public String getFlowServerKey() {
		return "";
	}

	@Override
	public FlowServerLicence getFlowServerLicenceKey() {
		return new FlowServerLicenceImpl();
	}

	@Override
	public String getMACAddress() {
		return "";
	}

	@Override
	public OfflineStatus getOfflineMusicStreamingStatus() {
		return new OfflineStatusImpl();
	}

	@Override
	public User getOwner() {
		// Builds a new UserImpl on each call even though hasOwner reports false, so a null check
		// never detects the absent owner; only hasOwner does.
		return new UserImpl();
	}

	@Override
	public List<PausedActivity> getPausedListeningActivity() {
		return Collections.emptyList();
	}

	@Override
	public List<PausedActivity> getPausedUserListeningActivity() {
		return Collections.emptyList();
	}

	@Override
	public List<Permission> getPermissions() {
		return Collections.emptyList();
	}

	@Override
	public List<RecentContentItem> getRecentlyPlayedContent() {
		return Collections.emptyList();
	}

	@Override
	public List<RecentTrack> getRecentlyPlayedTracks() {
		return Collections.emptyList();
	}

	@Override
	public String getRemoteAccessIPAddress() {
		return "";
	}

	@Override
	public int getRemoteAccessPort() {
		// Zero here comes with hasRemoteAccessPort returning false. Without the has query, a
		// caller cannot tell this from a real port 0.
		return 0;
	}

	@Override
	public DeviceRoles getRoles() {
		return new DeviceRolesImpl();
	}

	@Override
	public String getSerialNumber() {
		return "";
	}

	@Override
	public Setting getSetting(String elementName) {
		return new SettingImpl();
	}

	@Override
	public DeviceSettings getSettings() {
		return new DeviceSettingsImpl();
	}

	@Override
	public List<Upgrade> getSoftwareUpgrades() {
		return Collections.emptyList();
	}

	@Override
	public String getSoftwareVersion() {
		return "";
	}

	@Override
	public Users getUsers() {
		// Both getUsers and getUsersWithVisibility build a new UsersImpl, and neither reflects
		// calls to addUsers or addVisibleUsers.
		return new UsersImpl();
	}

	@Override
	public Users getUsersWithVisibility() {
		return new UsersImpl();
	}

	/**
	 * From here on, every has* method returns false regardless of earlier setter calls. This holds
	 * even where the matching getter returns a non-null object or the current Date.
	 */
	@Override
	public boolean hasCapabilities() {
		return false;
	}

	@Override
	public boolean hasClaimOwnershipExpiryDate() {
		return false;
	}

	@Override
	public boolean hasConfiguration() {
		return false;
	}

	@Override
	public boolean hasCreatedDate() {
		return false;
	}

	@Override
	public boolean hasDetails() {
		return false;
	}

	@Override
	public boolean hasDeviceID() {
		return false;
	}

	@Override
	public boolean hasDeviceName() {
		return false;
	}

	@Override
	public boolean hasDeviceType() {
		return false;
	}

	@Override
	public boolean hasDeviceUserSettings() {
		return false;
	}

	@Override
	public boolean hasFavourites() {
		return false;
	}

	@Override
	public boolean hasFirmwareImages() {
		return false;
	}

	@Override
	public boolean hasFlowMessagingAddress() {
		return false;
	}

	@Override
	public boolean hasFlowMessagingSettings() {
		return false;
	}

	@Override
	public boolean hasFlowServerKey() {
		return false;
	}

	@Override
	public boolean hasFlowServerLicenceKey() {
		return false;
	}

	@Override
	public boolean hasMACAddress() {
		return false;
	}

	@Override
	public boolean hasOfflineMusicStreamingStatus() {
		return false;
	}

	@Override
	public boolean hasOwner() {
		return false;
	}

	@Override
	public boolean hasPausedListeningActivity() {
		return false;
	}

	@Override
	public boolean hasPausedUserListeningActivity() {
		return false;
	}

	@Override
	public boolean hasPermissions() {
		return false;
	}

	@Override
	public boolean hasRecentlyPlayedContent() {
		return false;
	}

	@Override
	public boolean hasRecentlyPlayedTracks() {
		return false;
	}

	@Override
	public boolean hasRemoteAccessIPAddress() {
		return false;
	}

	@Override
	public boolean hasRemoteAccessPort() {
		return false;
	}

	@Override
	public boolean hasRoles() {
		return false;
	}

	@Override
	public boolean hasSerialNumber() {
		return false;
	}

	@Override
	public boolean hasSettings() {
		return false;
	}

	@Override
	public boolean hasSoftwareUpgrades() {
		return false;
	}

	@Override
	public boolean hasSoftwareVersion() {
		return false;
	}

	@Override
	public boolean hasUsers() {
		return false;
	}

	@Override
	public boolean hasUsersWithVisibility() {
		return false;
	}

	/**
	 * Each setter below takes its argument and discards it. For example, setRemoteAccessPort(8080)
	 * followed by getRemoteAccessPort() still gives 0, and hasRemoteAccessPort() still gives
	 * false.
	 */
	@Override
	public void setClaimOwnershipExpiryDate(Date date) {
		
	}

	@Override
	public void setCreatedDate(Date date) {
		
	}

	@Override
	public void setDeviceID(String deviceID) {
		
	}

	@Override
	public void setDeviceName(String deviceName) {
		
	}

	@Override
	public void setDeviceType(DeviceTypeName deviceType) {
		
	}

	@Override
	public void setFlowServerKey(String flowServerKey) {
		
	}

	@Override
	public void setMACAddress(String macAddress) {
		
	}

	@Override
	public void setRemoteAccessIPAddress(String ipAddress) {
		
	}

	@Override
	public void setRemoteAccessPort(int port) {
		
	}

	@Override
	public void setSerialNumber(String serialNumber) {
		
	}

	@Override
	public void setSoftwareVersion(String softwareVersion) {
		
	}

	@Override
	public Device clone() {
		// Builds a fresh DeviceImpl rather than calling super.clone(), so Object's Cloneable check
		// never runs and CloneNotSupportedException cannot arise.
		return new DeviceImpl();
	}

	/**
	 * Reads nothing from the given device, so a null argument is accepted, since it is never
	 * dereferenced.
	 */
	@Override
	public void update(Device device) {
		
	}

	@Override
	public AuthenticationTokenCreatedResponse assignOwner(DeviceUserRegistrationCredentials credentials) {
		// The credentials are not inspected: every call, including one with null, returns a new
		// AuthenticationTokenCreatedResponseImpl.
		return new AuthenticationTokenCreatedResponseImpl();
	}

	@Override
	public AuthenticationTokenCreatedResponse removeOwner() {
		// Also returns a new response object. The owner view does not change, because getOwner
		// builds its own UserImpl on each call and hasOwner stays false.
		return new AuthenticationTokenCreatedResponseImpl();
	}

	@Override
	public void addUsers(Users users) {
		
	}

	@Override
	public void addVisibleUsers(Users users) {
		
	}

}
