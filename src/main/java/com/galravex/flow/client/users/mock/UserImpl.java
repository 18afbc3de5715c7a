/*
 * Implements User without holding any state, so nothing passed in is kept. Scalar getters return
 * empty strings, false or the UNKNOWN enum constant, and dates come back as the current time. List
 * getters return the shared immutable empty list, and nested getters build a new implementation
 * from the related mock packages on each call. Every has-check returns false and every mutator
 * returns without effect, so the order of calls never changes what later calls return.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.activity.PausedActivity;
import com.galravex.flow.client.content.ContentItems;
import com.galravex.flow.client.content.RecentContentItem;
import com.galravex.flow.client.content.UserFavourites;
import com.galravex.flow.client.content.mock.ContentItemsImpl;
import com.galravex.flow.client.content.mock.UserFavouritesImpl;
import com.galravex.flow.client.core.Authorisations;
import com.galravex.flow.client.core.Discoverable;
import com.galravex.flow.client.core.Setting;
import com.galravex.flow.client.core.UserReferType;
import com.galravex.flow.client.core.UserSettings;
import com.galravex.flow.client.core.mock.AuthorisationsImpl;
import com.galravex.flow.client.core.mock.SettingImpl;
import com.galravex.flow.client.core.mock.UserSettingsImpl;
import com.galravex.flow.client.flowmessaging.FlowMessagingAddress;
import com.galravex.flow.client.flowmessaging.FlowMessagingSettings;
import com.galravex.flow.client.flowmessaging.mock.FlowMessagingAddressImpl;
import com.galravex.flow.client.flowmessaging.mock.FlowMessagingSettingsImpl;
import com.galravex.flow.client.flowsongs.FavouriteMusic;
import com.galravex.flow.client.flowsongs.FlowSongs;
import com.galravex.flow.client.flowsongs.JukeUser;
import com.galravex.flow.client.flowsongs.RecentTrack;
import com.galravex.flow.client.flowsongs.UserRecommendedReleases;
import com.galravex.flow.client.flowsongs.mock.FavouriteMusicImpl;
import com.galravex.flow.client.flowsongs.mock.FlowSongsImpl;
import com.galravex.flow.client.flowsongs.mock.JukeUserImpl;
import com.galravex.flow.client.flowsongs.mock.UserRecommendedReleasesImpl;
import com.galravex.flow.client.paymentprovider.StoredValueAccounts;
import com.galravex.flow.client.paymentprovider.mock.StoredValueAccountsImpl;
import com.galravex.flow.client.subscription.Subscriptions;
import com.galravex.flow.client.subscription.mock.SubscriptionsImpl;
import com.galravex.flow.client.users.Contacts;
import com.galravex.flow.client.users.DataStore;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.DeviceRole;
import com.galravex.flow.client.users.Devices;
import com.galravex.flow.client.users.EmailType;
import com.galravex.flow.client.users.FirmwareImages;
import com.galravex.flow.client.users.Permission;
import com.galravex.flow.client.users.SocialNetworks;
import com.galravex.flow.client.users.TokenCreatedResponse;
import com.galravex.flow.client.users.TokenCredentials;
import com.galravex.flow.client.users.User;
import com.galravex.flow.client.users.Users;
import com.galravex.flow.client.users.VisibleDevice;
import com.galravex.flow.client.voucher.UserVouchers;
import com.galravex.flow.client.voucher.mock.UserVouchersImpl;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class UserImpl implements User
{

	@Override
	public TokenCreatedResponse activate(TokenCredentials payload)
	{
		// The payload is ignored, and each call yields a new TokenCreatedResponseImpl, so two
		// activations never share a response object.
		return new TokenCreatedResponseImpl();
	}

	/**
	 * Nothing is added, so a later getDiscoverableByUsers still returns a new empty UsersImpl, not
	 * the users passed here.
	 */
	@Override
	public void addDiscoverableByUsers(Users discoverableByUsers)
	{
	}

	/**
	 * The juke user is dropped, and getJukeUser keeps returning a fresh JukeUserImpl.
	 */
	@Override
	public void addJukeUser(JukeUser jukeUser)
	{
	}

	/**
	 * The device is not recorded, so getOwnedDevices returns a new DevicesImpl that this call does
	 * not affect.
	 */
	@Override
	public void addOwnedDevice(Device ownedDevice)
	{
	}

	@Override
	public User clone()
	{
		// There are no fields to copy, so a new instance is an exact equivalent of this one.
		return new UserImpl();
	}

	@Override
	public boolean getActivated()
	{
		// Reports false regardless of any earlier setActivated call, since that setter stores
		// nothing.
		return false;
	}

	@Override
	public Devices getAllDevices()
	{
		// Each call builds a new DevicesImpl, so the result of one call is a different object from
		// the result of the next.
		return new DevicesImpl();
	}

	@Override
	public FirmwareImages getAllFirmwareImages()
	{
		return new FirmwareImagesImpl();
	}

	@Override
	public boolean getAllowDirectMarketing()
	{
		return false;
	}

	@Override
	public boolean getAllowEmailCommunication()
	{
		return false;
	}

	@Override
	public Authorisations getAuthorisations()
	{
		// Each call returns a new AuthorisationsImpl, so an identity comparison between the
		// results of two calls is false.
		return new AuthorisationsImpl();
	}

	@Override
	public Contacts getContacts()
	{
		return new ContactsImpl();
	}

	@Override
	public String getCountryCode()
	{
		return "";
	}

	@Override
	public Date getCreatedDate()
	{
		// new Date() captures the moment of the call, so two calls can differ by milliseconds, and
		// mutating the returned Date changes only that object.
		return new Date();
	}

	@Override
	public DataStore getDataStore(String dsName)
	{
		// dsName is never read, so any name, including null, gets a new DataStoreImpl.
		return new DataStoreImpl();
	}

	@Override
	public Date getDateOfBirth()
	{
		// Like getCreatedDate, this returns the time of the call, not a value given to
		// setDateOfBirth.
		return new Date();
	}

	@Override
	public User getDetails()
	{
		// Returns another new UserImpl, whose own getDetails does the same, so repeated calls only
		// allocate objects and nothing recurses by itself.
		return new UserImpl();
	}

	@Override
	public List<DeviceRole> getDeviceRoles()
	{
		// Collections.emptyList is an immutable shared instance: add or set on it throws
		// UnsupportedOperationException, so a caller that wants to build a list must copy it
		// first.
		return Collections.emptyList();
	}

	@Override
	public Discoverable getDiscoverable()
	{
		// UNKNOWN is returned whatever setDiscoverable received.
		return Discoverable.UNKNOWN;
	}

	@Override
	public Users getDiscoverableByUsers()
	{
		// The result is a new UsersImpl, and since UsersImpl is an ArrayList built with its
		// default constructor, it has size zero.
		return new UsersImpl();
	}

	@Override
	public String getDisplayName()
	{
		return "";
	}

	@Override
	public String getEmail()
	{
		return "";
	}

	@Override
	public UserFavourites getFavourites()
	{
		return new UserFavouritesImpl();
	}

	@Override
	public FlowMessagingAddress getFlowMessagingAddress()
	{
		return new FlowMessagingAddressImpl();
	}

	@Override
	public FlowMessagingSettings getFlowMessagingSettings()
	{
		return new FlowMessagingSettingsImpl();
	}

	@Override
	public FlowSongs getFlowSongs()
	{
		return new FlowSongsImpl();
	}

	@Override
	public String getGivenName()
	{
		return "";
	}

	@Override
	public JukeUser getJukeUser()
	{
		return new JukeUserImpl();
	}

	@Override
	public String getLocale()
	{
		return "";
	}

	@Override
	public String getMobilePhoneNumber()
	{
		return "";
	}

	@Override
	public FavouriteMusic getMusicFavourites()
	{
		return new FavouriteMusicImpl();
	}

	@Override
	public Devices getOwnedDevices()
	{
		return new DevicesImpl();
	}

	@Override
	public List<PausedActivity> getPausedListeningActivity()
	{
		return Collections.emptyList();
	}

	@Override
	public List<Permission> getPermissions()
	{
		return Collections.emptyList();
	}

	@Override
	public List<RecentContentItem> getRecentlyPlayedContent()
	{
		return Collections.emptyList();
	}

	@Override
	public List<RecentTrack> getRecentlyPlayedTracks()
	{
		return Collections.emptyList();
	}

	@Override
	public ContentItems getRecommendedContent()
	{
		return new ContentItemsImpl();
	}

	@Override
	public UserRecommendedReleases getRecommendedReleases()
	{
		return new UserRecommendedReleasesImpl();
	}

	@Override
	public String getRefer()
	{
		return "";
	}

	@Override
	public UserReferType getReferType()
	{
		// Returns UNKNOWN, as getDiscoverable does, and setReferType has no effect on it.
		return UserReferType.UNKNOWN;
	}

	@Override
	public Setting getSetting(String name)
	{
		// The name is ignored, so every lookup, whatever the name, gets a new SettingImpl.
		return new SettingImpl();
	}

	@Override
	public UserSettings getSettings()
	{
		return new UserSettingsImpl();
	}

	@Override
	public SocialNetworks getSocialNetworks()
	{
		return new SocialNetworksImpl();
	}

	@Override
	public StoredValueAccounts getStoredValueAccounts()
	{
		return new StoredValueAccountsImpl();
	}

	@Override
	public Subscriptions getSubscriptions()
	{
		return new SubscriptionsImpl();
	}

	@Override
	public String getSurname()
	{
		return "";
	}

	@Override
	public String getUserID()
	{
		// Stays empty even after setUserID, so keying a map on it puts every instance under the
		// same key.
		return "";
	}

	@Override
	public String getUserName()
	{
		return "";
	}

	@Override
	public List<VisibleDevice> getVisibleDevices()
	{
		return Collections.emptyList();
	}

	@Override
	public UserVouchers getVouchers()
	{
		return new UserVouchersImpl();
	}

	@Override
	public boolean hasActivated()
	{
		// Every has-check from here on returns false, even where the matching getter returns a
		// non-null object or an empty list, so code that tests hasX before calling getX treats the
		// whole user as having no fields.
		return false;
	}

	@Override
	public boolean hasAllDevices()
	{
		return false;
	}

	@Override
	public boolean hasAllFirmwareImages()
	{
		return false;
	}

	@Override
	public boolean hasAllowDirectMarketing()
	{
		return false;
	}

	@Override
	public boolean hasAllowEmailCommunication()
	{
		return false;
	}

	@Override
	public boolean hasAuthorisations()
	{
		return false;
	}

	@Override
	public boolean hasContacts()
	{
		return false;
	}

	@Override
	public boolean hasCountryCode()
	{
		return false;
	}

	@Override
	public boolean hasCreatedDate()
	{
		return false;
	}

	@Override
	public boolean hasDateOfBirth()
	{
		return false;
	}

	@Override
	public boolean hasDetails()
	{
		return false;
	}

	@Override
	public boolean hasDeviceRoles()
	{
		return false;
	}

	@Override
	public boolean hasDiscoverable()
	{
		return false;
	}

	@Override
	public boolean hasDiscoverableByUsers()
	{
		return false;
	}

	@Override
	public boolean hasDisplayName()
	{
		return false;
	}

	@Override
	public boolean hasEmail()
	{
		return false;
	}

	@Override
	public boolean hasFavourites()
	{
		return false;
	}

	@Override
	public boolean hasFlowMessagingAddress()
	{
		return false;
	}

	@Override
	public boolean hasFlowMessagingSettings()
	{
		return false;
	}

	@Override
	public boolean hasFlowSongs()
	{
		return false;
	}

	@Override
	public boolean hasGivenName()
	{
		return false;
	}

	@Override
	public boolean hasJukeUser()
	{
		return false;
	}

	@Override
	public boolean hasLocale()
	{
		return false;
	}

	@Override
	public boolean hasMobilePhoneNumber()
	{
		return false;
	}

	@Override
	public boolean hasMusicFavourites()
	{
		return false;
	}

	@Override
	public boolean hasOwnedDevices()
	{
		return false;
	}

	@Override
	public boolean hasPausedListeningActivity()
	{
		return false;
	}

	@Override
	public boolean hasPermissions()
	{
		return false;
	}

	@Override
	public boolean hasRecentlyPlayedContent()
	{
		return false;
	}

	@Override
	public boolean hasRecentlyPlayedTracks()
	{
		return false;
	}

	@Override
	public boolean hasRecommendedContent()
	{
		return false;
	}

	@Override
	public boolean hasRecommendedReleases()
	{
		return false;
	}

	@Override
	public boolean hasRefer()
	{
		return false;
	}

	@Override
	public boolean hasReferType()
	{
		return false;
	}

	@Override
	public boolean hasSettings()
	{
		return false;
	}

	@Override
	public boolean hasSocialNetworks()
	{
		return false;
	}

	@Override
	public boolean hasStoredValueAccounts()
	{
		return false;
	}

	@Override
	public boolean hasSubscriptions()
	{
		return false;
	}

	@Override
	public boolean hasSurname()
	{
		return false;
	}

	@Override
	public boolean hasUserID()
	{
		return false;
	}

	@Override
	public boolean hasUserName()
	{
		return false;
	}

	@Override
	public boolean hasVisibleDevices()
	{
		return false;
	}

	@Override
	public boolean hasVouchers()
	{
		return false;
	}

	/**
	 * Returns without doing anything or throwing, and the object stays usable afterwards.
	 */
	@Override
	public void remove()
	{
	}

	/**
	 * No e-mail is sent and emailType is never read, so null is accepted.
	 */
	@Override
	public void sendUserEmail(EmailType emailType)
	{
	}

	/**
	 * emailGroup is ignored as well.
	 */
	@Override
	public void sendUserEmailForGroup(EmailType emailType, String emailGroup)
	{
	}

	/**
	 * The setters from here on discard their argument, so a set followed by the matching get
	 * returns the fixed default: for example, setEmail(x) followed by getEmail() gives an empty
	 * string.
	 */
	@Override
	public void setActivated(boolean activated)
	{
	}

	@Override
	public void setAllowDirectMarketing(boolean allowDirectMarketing)
	{
	}

	@Override
	public void setAllowEmailCommunication(boolean allowEmailCommunication)
	{
	}

	@Override
	public void setCountryCode(String countryCode)
	{
	}

	@Override
	public void setCreatedDate(Date createdDate)
	{
	}

	@Override
	public void setDateOfBirth(Date dateOfBirth)
	{
	}

	@Override
	public void setDiscoverable(Discoverable discoverable)
	{
	}

	@Override
	public void setDisplayName(String displayName)
	{
	}

	@Override
	public void setEmail(String email)
	{
	}

	@Override
	public void setGivenName(String givenName)
	{
	}

	@Override
	public void setLocale(String locale)
	{
	}

	@Override
	public void setMobilePhoneNumber(String mobilePhoneNumber)
	{
	}

	/**
	 * Neither this value nor the one given to setPassword is stored or compared, so no
	 * old-password check takes place.
	 */
	@Override
	public void setOldPassword(String oldPassword)
	{
	}

	@Override
	public void setPassword(String password)
	{
	}

	@Override
	public void setRefer(String refer)
	{
	}

	@Override
	public void setReferType(UserReferType referType)
	{
	}

	@Override
	public void setSurname(String surname)
	{
	}

	@Override
	public void setUserID(String userID)
	{
	}

	@Override
	public void setUserName(String userName)
	{
	}

	/**
	 * The payload's fields are not copied, so after update(p) every getter still returns its
	 * default.
	 */
	@Override
	public void update(User payload)
	{
	}

}
