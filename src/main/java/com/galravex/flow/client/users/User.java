/*
 * Models a user account: profile fields (names, email, phone, locale, country, birth date),
 * consent flags and activation, with links to devices, contacts, data stores, firmware,
 * favourites, playback history, recommendations, subscriptions, vouchers and payment accounts.
 * Optional fields pair a getter with a has-check, so an unset boolean such as activated can be
 * told from false. Setters change single fields, update takes a whole User as its source, and
 * remove acts on the account.
 */
package com.galravex.flow.client.users;

import com.galravex.flow.client.activity.PausedActivity;
import com.galravex.flow.client.content.ContentItems;
import com.galravex.flow.client.content.RecentContentItem;
import com.galravex.flow.client.content.UserFavourites;
import com.galravex.flow.client.core.Authorisations;
import com.galravex.flow.client.core.Discoverable;
import com.galravex.flow.client.core.Setting;
import com.galravex.flow.client.core.UserReferType;
import com.galravex.flow.client.core.UserSettings;
import com.galravex.flow.client.flowmessaging.FlowMessagingAddress;
import com.galravex.flow.client.flowmessaging.FlowMessagingSettings;
import com.galravex.flow.client.flowsongs.FavouriteMusic;
import com.galravex.flow.client.flowsongs.FlowSongs;
import com.galravex.flow.client.flowsongs.JukeUser;
import com.galravex.flow.client.flowsongs.RecentTrack;
import com.galravex.flow.client.flowsongs.UserRecommendedReleases;
import com.galravex.flow.client.paymentprovider.StoredValueAccounts;
import com.galravex.flow.client.subscription.Subscriptions;
import com.galravex.flow.client.voucher.UserVouchers;

import java.util.Date;
import java.util.List;

public interface  User {

    /**
     * Takes login credentials and returns a TokenCreatedResponse, which holds a token id and
     * expiry rather than session tokens.
     */
    TokenCreatedResponse activate(TokenCredentials credentials);

    /**
     * Adds users to the set read back through getDiscoverableByUsers.
     */
    void addDiscoverableByUsers(Users discoveredByUsers);

    void addJukeUser(JukeUser jukeUserAccountUsername);

    /**
     * Adds one device to the set read back through getOwnedDevices.
     */
    void addOwnedDevice(Device ownedDevice);

    User clone();

    boolean getActivated();

    /**
     * Returns a Devices list; getOwnedDevices is a separate view, and Devices itself exposes both.
     */
    Devices getAllDevices();

    FirmwareImages getAllFirmwareImages();

    boolean getAllowDirectMarketing();

    boolean getAllowEmailCommunication();

    Authorisations getAuthorisations();

    Contacts getContacts();

    String getCountryCode();

    Date getCreatedDate();

    /**
     * Looks up one data store by name, as Device.getDataStore does.
     */
    DataStore getDataStore(String datastoreName);

    Date getDateOfBirth();

    User getDetails();

    List<DeviceRole> getDeviceRoles();

    Discoverable getDiscoverable();

    Users getDiscoverableByUsers();

    String getDisplayName();

    String getEmail();

    UserFavourites getFavourites();

    FlowMessagingAddress getFlowMessagingAddress();

    FlowMessagingSettings getFlowMessagingSettings();

    FlowSongs getFlowSongs();

    String getGivenName();

    JukeUser getJukeUser();

    String getLocale();

    String getMobilePhoneNumber();

    FavouriteMusic getMusicFavourites();

    Devices getOwnedDevices();

    List<PausedActivity> getPausedListeningActivity();

    List<Permission> getPermissions();

    List<RecentContentItem> getRecentlyPlayedContent();

    List<RecentTrack> getRecentlyPlayedTracks();

    ContentItems getRecommendedContent();

    UserRecommendedReleases getRecommendedReleases();

    String getRefer();

    UserReferType getReferType();

    /**
     * Reads one setting by name; getSettings returns the whole set.
     */
    Setting getSetting(String name);

    UserSettings getSettings();

    SocialNetworks getSocialNetworks();

    StoredValueAccounts getStoredValueAccounts();

    Subscriptions getSubscriptions();

    String getSurname();

    String getUserID();

    String getUserName();

    List<VisibleDevice> getVisibleDevices();

    UserVouchers getVouchers();

    boolean hasActivated();

    boolean hasAllDevices();

    boolean hasAllFirmwareImages();

    boolean hasAllowDirectMarketing();

    boolean hasAllowEmailCommunication();

    boolean hasAuthorisations();

    boolean hasContacts();

    boolean hasCountryCode();

    boolean hasCreatedDate();

    boolean hasDateOfBirth();

    boolean hasDetails();

    boolean hasDeviceRoles();

    boolean hasDiscoverable();

    boolean hasDiscoverableByUsers();

    boolean hasDisplayName();

    boolean hasEmail();

    boolean hasFavourites();

    boolean hasFlowMessagingAddress();

    boolean hasFlowMessagingSettings();

    boolean hasFlowSongs();

    boolean hasGivenName();

    boolean hasJukeUser();

    boolean hasLocale();

    boolean hasMobilePhoneNumber();

    boolean hasMusicFavourites();

    boolean hasOwnedDevices();

    boolean hasPausedListeningActivity();

    boolean hasPermissions();

    boolean hasRecentlyPlayedContent();

    boolean hasRecentlyPlayedTracks();

    boolean hasRecommendedContent();

    boolean hasRecommendedReleases();

    boolean hasRefer();

    boolean hasReferType();

    boolean hasSettings();

    boolean hasSocialNetworks();

    boolean hasStoredValueAccounts();

    boolean hasSubscriptions();

    boolean hasSurname();

    boolean hasUserID();

    boolean hasUserName();

    boolean hasVisibleDevices();

    boolean hasVouchers();

    void remove();

    /**
     * Sends an email of the given type; sendUserEmailForGroup also takes a group string.
     */
    void sendUserEmail(EmailType emailType);

    void sendUserEmailForGroup(EmailType emailType, String group);

    void setActivated(boolean activated);

    void setAllowDirectMarketing(boolean allowDirectMarketing);

    void setAllowEmailCommunication(boolean allowEmailCommunication);

    void setCountryCode(String countryCode);

    void setCreatedDate(Date createdDate);

    void setDateOfBirth(Date dateOfBirth);

    void setDiscoverable(Discoverable discoverable);

    void setDisplayName(String displayName);

    void setEmail(String email);

    void setGivenName(String givenName);

    void setLocale(String locale);

    void setMobilePhoneNumber(String mobilePhoneNumber);

    /**
     * The old and new passwords are set separately, and neither has a getter or a has-check.
     */
    void setOldPassword(String oldPassword);

    void setPassword(String password);

    void setRefer(String refer);

    /**
     * Refer is a plain string, while its type is a separate UserReferType; both have has-checks.
     */
    void setReferType(UserReferType referType);

    void setSurname(String surname);

    void setUserID(String userID);

    void setUserName(String userName);

    /**
     * Takes another User as the source for updating this one, as Contact.update does.
     */
    void update(User user);
}
