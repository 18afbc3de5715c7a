/*
 * Wraps a single device record. Eleven scalar properties (two dates, device id, name, type, server
 * key, MAC and remote-access addresses, port, serial number and software version) are cached in
 * Java fields and loaded lazily. Users, ownership, roles, settings, data stores, activity,
 * firmware, upgrades, capabilities, configuration, favourites, messaging, streaming status and
 * recent plays are reached through native methods that return other wrapper types. For each scalar
 * property, getX and hasX share one gate: they call loadX while isXFetched is false, then read the
 * field. The setters for these properties are native and have no Java body. The constructor stores
 * cObject and client, then runs updateProperties, and finalize calls releaseCObject.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.activity.impl.PausedActivityListImpl;
import com.galravex.flow.client.content.impl.DeviceFavouritesImpl;
import com.galravex.flow.client.content.impl.RecentContentItemListImpl;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.DeviceSettingsImpl;
import com.galravex.flow.client.core.impl.DeviceUserSettingsImpl;
import com.galravex.flow.client.core.impl.SettingImpl;
import com.galravex.flow.client.flowmessaging.impl.FlowMessagingAddressImpl;
import com.galravex.flow.client.flowmessaging.impl.FlowMessagingSettingsImpl;
import com.galravex.flow.client.flowsongs.impl.OfflineStatusImpl;
import com.galravex.flow.client.flowsongs.impl.RecentTrackListImpl;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.DeviceTypeName;
import com.galravex.flow.client.users.DeviceUserRegistrationCredentials;
import com.galravex.flow.client.users.Users;

import java.util.Date;

public class DeviceImpl implements Device {

	/**
	 * No Java code in this class assigns these cached values; the getters only read them after the
	 * matching load method has had its chance to run. Object fields stay null until something
	 * assigns them.
	 */
	private Date claimOwnershipExpiryDate;
	private Date createdDate;
	private String deviceID;
	private String deviceName;
	private DeviceTypeName deviceType;
	private String flowServerKey;
	private String macAddress;
	private String remoteAccessIPAddress;
	/**
	 * Because this is a primitive, it holds 0 before any assignment, so a zero check cannot tell
	 * whether a port exists; hasRemoteAccessPort answers that.
	 */
	private int remoteAccessPort;
	private String serialNumber;
	private String softwareVersion;

	/**
	 * Each property has a pair of flags: isXFetched decides whether the load runs, and hasX is
	 * what the has-method returns. Both start false and no Java code here sets them, so every get
	 * or has call repeats the load until a native method sets isXFetched.
	 */
	private boolean isClaimOwnershipExpiryDateFetched;
	private boolean hasClaimOwnershipExpiryDate;
	private boolean isCreatedDateFetched;
	private boolean hasCreatedDate;
	private boolean isDeviceIDFetched;
	private boolean hasDeviceID;
	private boolean isDeviceNameFetched;
	private boolean hasDeviceName;
	private boolean isDeviceTypeFetched;
	private boolean hasDeviceType;
	private boolean isFlowServerKeyFetched;
	private boolean hasFlowServerKey;
	private boolean isMACAddressFetched;
	private boolean hasMACAddress;
	private boolean isRemoteAccessIPAddressFetched;
	private boolean hasRemoteAccessIPAddress;
	private boolean isRemoteAccessPortFetched;
	private boolean hasRemoteAccessPort;
	private boolean isSerialNumberFetched;
	private boolean hasSerialNumber;
	private boolean isSoftwareVersionFetched;
	private boolean hasSoftwareVersion;

	/**
	 * A long value kept for the native methods; the Java code only stores it at construction.
	 */
	protected long cObject;
	protected Client client;

	/**
	 * Both fields are assigned before updateProperties is called, so the native refresh runs on an
	 * object whose cObject and client are already in place.
	 */
	public DeviceImpl(long cObject, ClientImpl client) {
		this.cObject = cObject;
		this.client = client;
		this.updateProperties();
	}

	protected native void updateProperties();

	@Override
	public native DeviceImpl clone();

	public native void releaseCObject();

	/**
	 * The garbage collector runs finalize at most once per object, so releaseCObject is reached
	 * from here at most once for each DeviceImpl that is finalized.
	 */
	@Override
	protected void finalize() {
		releaseCObject();
	}

	/**
	 * Example: the first call finds isClaimOwnershipExpiryDateFetched false, calls
	 * loadClaimOwnershipExpiryDate, and returns the field. If the load set the flag, a second call
	 * returns the field with no native call.
	 */
	@Override
	public Date getClaimOwnershipExpiryDate() {
		if (!this.isClaimOwnershipExpiryDateFetched) {
			loadClaimOwnershipExpiryDate();
		}
		return claimOwnershipExpiryDate;
	}

	public native void loadClaimOwnershipExpiryDate();

	/**
	 * Shares its load with the getter, so checking presence first and then reading the value costs
	 * one load rather than two, provided the flag gets set.
	 */
	@Override
	public boolean hasClaimOwnershipExpiryDate() {
		if (!this.isClaimOwnershipExpiryDateFetched) {
			loadClaimOwnershipExpiryDate();
		}
		return this.hasClaimOwnershipExpiryDate;
	}

	/**
	 * The setter is native, and no Java code here touches isClaimOwnershipExpiryDateFetched or the
	 * cached field. What a later getter returns therefore depends on what the native set does to
	 * them.
	 */
	@Override
	public native void setClaimOwnershipExpiryDate(Date value);

	@Override
	public Date getCreatedDate() {
		if (!this.isCreatedDateFetched) {
			loadCreatedDate();
		}
		return createdDate;
	}

	public native void loadCreatedDate();

	@Override
	public boolean hasCreatedDate() {
		if (!this.isCreatedDateFetched) {
			loadCreatedDate();
		}
		return this.hasCreatedDate;
	}

	@Override
	public native void setCreatedDate(Date value);

	@Override
	public String getDeviceID() {
		if (!this.isDeviceIDFetched) {
			loadDeviceID();
		}
		return deviceID;
	}

	public native void loadDeviceID();

	@Override
	public boolean hasDeviceID() {
		if (!this.isDeviceIDFetched) {
			loadDeviceID();
		}
		return this.hasDeviceID;
	}

	@Override
	public native void setDeviceID(String value);

	@Override
	public String getDeviceName() {
		if (!this.isDeviceNameFetched) {
			loadDeviceName();
		}
		return deviceName;
	}

	public native void loadDeviceName();

	@Override
	public boolean hasDeviceName() {
		if (!this.isDeviceNameFetched) {
			loadDeviceName();
		}
		return this.hasDeviceName;
	}

	@Override
	public native void setDeviceName(String value);

	/**
	 * Returns the DeviceTypeName enum value, or null if nothing has assigned the field. The same
	 * null case applies to every object-typed getter in this class.
	 */
	@Override
	public DeviceTypeName getDeviceType() {
		if (!this.isDeviceTypeFetched) {
			loadDeviceType();
		}
		return deviceType;
	}

	public native void loadDeviceType();

	@Override
	public boolean hasDeviceType() {
		if (!this.isDeviceTypeFetched) {
			loadDeviceType();
		}
		return this.hasDeviceType;
	}

	@Override
	public native void setDeviceType(DeviceTypeName value);

	@Override
	public String getFlowServerKey() {
		if (!this.isFlowServerKeyFetched) {
			loadFlowServerKey();
		}
		return flowServerKey;
	}

	public native void loadFlowServerKey();

	@Override
	public boolean hasFlowServerKey() {
		if (!this.isFlowServerKeyFetched) {
			loadFlowServerKey();
		}
		return this.hasFlowServerKey;
	}

	@Override
	public native void setFlowServerKey(String value);

	@Override
	public String getMACAddress() {
		if (!this.isMACAddressFetched) {
			loadMACAddress();
		}
		return macAddress;
	}

	public native void loadMACAddress();

	@Override
	public boolean hasMACAddress() {
		if (!this.isMACAddressFetched) {
			loadMACAddress();
		}
		return this.hasMACAddress;
	}

	@Override
	public native void setMACAddress(String value);

	@Override
	public String getRemoteAccessIPAddress() {
		if (!this.isRemoteAccessIPAddressFetched) {
			loadRemoteAccessIPAddress();
		}
		return remoteAccessIPAddress;
	}

	public native void loadRemoteAccessIPAddress();

	@Override
	public boolean hasRemoteAccessIPAddress() {
		if (!this.isRemoteAccessIPAddressFetched) {
			loadRemoteAccessIPAddress();
		}
		return this.hasRemoteAccessIPAddress;
	}

	@Override
	public native void setRemoteAccessIPAddress(String value);

	/**
	 * Returns 0, the Java default for int, when the field was never assigned. Pair this getter
	 * with hasRemoteAccessPort to tell a real port apart from no port.
	 */
	@Override
	public int getRemoteAccessPort() {
		if (!this.isRemoteAccessPortFetched) {
			loadRemoteAccessPort();
		}
		return remoteAccessPort;
	}

	public native void loadRemoteAccessPort();

	@Override
	public boolean hasRemoteAccessPort() {
		if (!this.isRemoteAccessPortFetched) {
			loadRemoteAccessPort();
		}
		return this.hasRemoteAccessPort;
	}

	@Override
	public native void setRemoteAccessPort(int value);

	@Override
	public String getSerialNumber() {
		if (!this.isSerialNumberFetched) {
			loadSerialNumber();
		}
		return serialNumber;
	}

	public native void loadSerialNumber();

	@Override
	public boolean hasSerialNumber() {
		if (!this.isSerialNumberFetched) {
			loadSerialNumber();
		}
		return this.hasSerialNumber;
	}

	@Override
	public native void setSerialNumber(String value);

	@Override
	public String getSoftwareVersion() {
		if (!this.isSoftwareVersionFetched) {
			loadSoftwareVersion();
		}
		return softwareVersion;
	}

	public native void loadSoftwareVersion();

	@Override
	public boolean hasSoftwareVersion() {
		if (!this.isSoftwareVersionFetched) {
			loadSoftwareVersion();
		}
		return this.hasSoftwareVersion;
	}

	@Override
	public native void setSoftwareVersion(String value);

	/**
	 * From here on, every member is native and no field in this class holds its result, so each
	 * call goes to native code again instead of reading a Java cache.
	 */
	@Override
	public native void addUsers(Users users);

	@Override
	public native boolean hasUsers();

	@Override
	public native UsersImpl getUsers();

	/**
	 * Both assignOwner and removeOwner return an AuthenticationTokenCreatedResponseImpl instead of
	 * void, so a change of ownership gives the caller a token response to handle.
	 */
	@Override
	public native AuthenticationTokenCreatedResponseImpl assignOwner(
			DeviceUserRegistrationCredentials deviceUserCredentials);

	@Override
	public native UserImpl getOwner();

	@Override
	public native boolean hasOwner();

	@Override
	public native AuthenticationTokenCreatedResponseImpl removeOwner();

	@Override
	public native void addVisibleUsers(Users users);

	@Override
	public native boolean hasUsersWithVisibility();

	@Override
	public native UsersImpl getUsersWithVisibility();

	@Override
	public native boolean hasPermissions();

	@Override
	public native PermissionListImpl getPermissions();

	@Override
	public native DeviceRolesImpl getRoles();

	@Override
	public native boolean hasRoles();

	@Override
	public native boolean hasSettings();

	@Override
	public native DeviceSettingsImpl getSettings();

	/**
	 * Looks up one setting by name, whereas getSettings returns the whole DeviceSettingsImpl
	 * collection.
	 */
	@Override
	public native SettingImpl getSetting(String name);

	/**
	 * Takes another Device as its input; the Java side copies nothing from it, and the whole
	 * transfer happens in the native method.
	 */
	@Override
	public native void update(Device device);

	@Override
	public native DataStoreImpl getDataStore(String id);

	@Override
	public native boolean hasPausedListeningActivity();

	@Override
	public native PausedActivityListImpl getPausedListeningActivity();

	@Override
	public native boolean hasPausedUserListeningActivity();

	@Override
	public native PausedActivityListImpl getPausedUserListeningActivity();

	@Override
	public native boolean hasDeviceUserSettings();

	@Override
	public native DeviceUserSettingsImpl getDeviceUserSettings();

	@Override
	public native SettingImpl getDeviceUserSetting(String name);

	@Override
	public native boolean hasFirmwareImages();

	@Override
	public native FirmwareImagesImpl getFirmwareImages();

	@Override
	public native UpgradeListImpl getSoftwareUpgrades();

	@Override
	public native boolean hasSoftwareUpgrades();

	@Override
	public native boolean hasCapabilities();

	@Override
	public native CapabilityListImpl getCapabilities();

	@Override
	public native boolean hasConfiguration();

	@Override
	public native ConfigurationListImpl getConfiguration();

	@Override
	public native boolean hasFavourites();

	@Override
	public native DeviceFavouritesImpl getFavourites();

	@Override
	public native boolean hasFlowMessagingAddress();

	@Override
	public native FlowMessagingAddressImpl getFlowMessagingAddress();

	@Override
	public native boolean hasFlowServerLicenceKey();

	@Override
	public native FlowServerLicenceImpl getFlowServerLicenceKey();

	@Override
	public native boolean hasFlowMessagingSettings();

	@Override
	public native FlowMessagingSettingsImpl getFlowMessagingSettings();

	@Override
	public native boolean hasOfflineMusicStreamingStatus();

	@Override
	public native OfflineStatusImpl getOfflineMusicStreamingStatus();

	@Override
	public native boolean hasRecentlyPlayedTracks();

	@Override
	public native RecentTrackListImpl getRecentlyPlayedTracks();

	@Override
	public native boolean hasRecentlyPlayedContent();

	@Override
	public native RecentContentItemListImpl getRecentlyPlayedContent();

	@Override
	public native boolean hasDetails();

	/**
	 * Returns a DeviceImpl, so the details result has the same lazy getters and the same finalize
	 * release as this object.
	 */
	@Override
	public native DeviceImpl getDetails();

}
