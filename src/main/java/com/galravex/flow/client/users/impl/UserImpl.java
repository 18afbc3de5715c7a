/*
 * Wraps a native user object, and its members fall into two groups. Seventeen scalar properties,
 * such as names, email, dates, marketing flags and refer data, follow the lazy pattern: a value
 * field, a has flag and a fetched flag, with the getter and has method calling the native load
 * while the fetched flag is false. Related objects, such as devices, subscriptions, settings and
 * favourites, and their has checks, are plain native calls with no Java cache, so each call
 * reaches native code. Setters, update, remove, activation and email sending are native too, and
 * finalize releases the handle.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.activity.impl.PausedActivityListImpl;
import com.galravex.flow.client.content.impl.ContentItemsImpl;
import com.galravex.flow.client.content.impl.RecentContentItemListImpl;
import com.galravex.flow.client.content.impl.UserFavouritesImpl;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Discoverable;
import com.galravex.flow.client.core.UserReferType;
import com.galravex.flow.client.core.impl.AuthorisationsImpl;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.SettingImpl;
import com.galravex.flow.client.core.impl.UserSettingsImpl;
import com.galravex.flow.client.flowmessaging.impl.FlowMessagingAddressImpl;
import com.galravex.flow.client.flowmessaging.impl.FlowMessagingSettingsImpl;
import com.galravex.flow.client.flowsongs.JukeUser;
import com.galravex.flow.client.flowsongs.impl.FavouriteMusicImpl;
import com.galravex.flow.client.flowsongs.impl.FlowSongsImpl;
import com.galravex.flow.client.flowsongs.impl.JukeUserImpl;
import com.galravex.flow.client.flowsongs.impl.RecentTrackListImpl;
import com.galravex.flow.client.flowsongs.impl.UserRecommendedReleasesImpl;
import com.galravex.flow.client.paymentprovider.impl.StoredValueAccountsImpl;
import com.galravex.flow.client.subscription.impl.SubscriptionsImpl;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.EmailType;
import com.galravex.flow.client.users.TokenCredentials;
import com.galravex.flow.client.users.User;
import com.galravex.flow.client.users.Users;
import com.galravex.flow.client.voucher.impl.UserVouchersImpl;

import java.util.Date;

public class UserImpl implements User {
  /**
   * No Java code assigns these value fields, so booleans read false and references read null until
   * a native load fills them.
   */
  private boolean                activated;
  private boolean                allowDirectMarketing;
  private boolean                allowEmailCommunication;
  private String                 countryCode;
  /**
   * The Date getters return the field object itself, so a caller who changes a returned Date
   * changes what later calls see.
   */
  private Date                   createdDate;
  private Date                   dateOfBirth;
  private Discoverable           discoverable;
  private String                 displayName;
  private String                 email;
  private String                 givenName;
  private String                 locale;
  private String                 mobilePhoneNumber;
  private String                 refer;
  private UserReferType          referType;
  private String                 surname;
  private String                 userID;
  private String                 userName;
  /**
   * The fetched flags start false, so the first read of each property always goes through its load
   * method.
   */
  private boolean                hasActivated;
  private boolean                isActivatedFetched;
  private boolean                hasAllowDirectMarketing;
  private boolean                isAllowDirectMarketingFetched;
  private boolean                hasAllowEmailCommunication;
  private boolean                isAllowEmailCommunicationFetched;
  private boolean                hasCountryCode;
  private boolean                isCountryCodeFetched;
  private boolean                hasCreatedDate;
  private boolean                isCreatedDateFetched;
  private boolean                hasDateOfBirth;
  private boolean                isDateOfBirthFetched;
  private boolean                hasDiscoverable;
  private boolean                isDiscoverableFetched;
  private boolean                hasDisplayName;
  private boolean                isDisplayNameFetched;
  private boolean                hasEmail;
  private boolean                isEmailFetched;
  private boolean                hasGivenName;
  private boolean                isGivenNameFetched;
  private boolean                hasLocale;
  private boolean                isLocaleFetched;
  private boolean                hasMobilePhoneNumber;
  private boolean                isMobilePhoneNumberFetched;
  private boolean                hasRefer;
  private boolean                isReferFetched;
  private boolean                hasReferType;
  private boolean                isReferTypeFetched;
  private boolean                hasSurname;
  private boolean                isSurnameFetched;
  private boolean                hasUserID;
  private boolean                isUserIDFetched;
  private boolean                hasUserName;
  private boolean                isUserNameFetched;
  /**
   * Handle to the native object, set once in the constructor before updateProperties runs.
   */
  protected long                 cObject;
  /**
   * Stored as the Client interface, although the constructor only accepts a ClientImpl.
   */
  protected Client               client;

  public UserImpl(long cObject, ClientImpl client) {
    this.cObject = cObject;
    this.client = client;
    
    // Runs after cObject and client are set, so the native call can read both.
    updateProperties();
  }

  /**
   * The credentials are passed to native code and a native response object is returned. No Java
   * code here changes isActivatedFetched, so getActivated afterwards returns the cached field if
   * it was already loaded.
   */
  public native TokenCreatedResponseImpl activate(TokenCredentials tokenCredentials);

  /**
   * The add methods pass their argument to native code; this class keeps no Java collection of the
   * added users, juke users or devices.
   */
  public native void addDiscoverableByUsers(Users discoverableByUsers);

  public native void addJukeUser(JukeUser jukeUser);

  public native void addOwnedDevice(Device device);

  /**
   * The copy is made natively and is returned as a UserImpl, the concrete type.
   */
  public native UserImpl clone();

  /**
   * The garbage collector runs this at most once per object and releases the native handle through
   * releaseCObject.
   */
  protected void finalize() {
    releaseCObject();
  }

  public boolean getActivated() {
    // Example: the first call finds isActivatedFetched false, runs loadActivated and returns
    // activated. If the load set the flag, a second call returns the field directly, and
    // hasActivated reads the same flag.
    if (!isActivatedFetched){
      loadActivated();
    }
    return activated;
  }

  /**
   * Getters for related objects have no fetched flag, so every call goes back to native code;
   * callers that need the result several times can keep it.
   */
  public native DevicesImpl getAllDevices();

  public native FirmwareImagesImpl getAllFirmwareImages();

  public boolean getAllowDirectMarketing() {
    // activated and the two allow flags are primitive booleans, so a false from the getter may
    // only be the default; the has method shows whether a value is present.
    if (!isAllowDirectMarketingFetched){
      loadAllowDirectMarketing();
    }
    return allowDirectMarketing;
  }

  public boolean getAllowEmailCommunication() {
    if (!isAllowEmailCommunicationFetched){
      loadAllowEmailCommunication();
    }
    return allowEmailCommunication;
  }

  public native AuthorisationsImpl getAuthorisations();

  public native ContactsImpl getContacts();

  public String getCountryCode() {
    if (!isCountryCodeFetched){
      loadCountryCode();
    }
    return countryCode;
  }

  /**
   * createdDate stays null until loadCreatedDate fills it; callers that skip hasCreatedDate must
   * handle a null result.
   */
  public Date getCreatedDate() {
    if (!isCreatedDateFetched){
      loadCreatedDate();
    }
    return createdDate;
  }

  /**
   * accessPolicyCode is passed straight to native code, and Java does no checking, so null or
   * empty values reach it unchanged.
   */
  public native DataStoreImpl getDataStore(String accessPolicyCode);

  public Date getDateOfBirth() {
    if (!isDateOfBirthFetched){
      loadDateOfBirth();
    }
    return dateOfBirth;
  }

  public native UserImpl getDetails();

  public native DeviceRoleListImpl getDeviceRoles();

  /**
   * discoverable and referType are object fields, so they also read null until their load runs.
   */
  public Discoverable getDiscoverable() {
    if (!isDiscoverableFetched){
      loadDiscoverable();
    }
    return discoverable;
  }

  public native UsersImpl getDiscoverableByUsers();

  public String getDisplayName() {
    if (!isDisplayNameFetched){
      loadDisplayName();
    }
    return displayName;
  }

  public String getEmail() {
    if (!isEmailFetched){
      loadEmail();
    }
    return email;
  }

  public native UserFavouritesImpl getFavourites();

  public native FlowMessagingAddressImpl getFlowMessagingAddress();

  public native FlowMessagingSettingsImpl getFlowMessagingSettings();

  public native FlowSongsImpl getFlowSongs();

  public String getGivenName() {
    if (!isGivenNameFetched){
      loadGivenName();
    }
    return givenName;
  }

  public native JukeUserImpl getJukeUser();

  public String getLocale() {
    if (!isLocaleFetched){
      loadLocale();
    }
    return locale;
  }

  public String getMobilePhoneNumber() {
    if (!isMobilePhoneNumberFetched){
      loadMobilePhoneNumber();
    }
    return mobilePhoneNumber;
  }

  public native FavouriteMusicImpl getMusicFavourites();

  public native DevicesImpl getOwnedDevices();

  public native PausedActivityListImpl getPausedListeningActivity();

  public native PermissionListImpl getPermissions();

  public native RecentContentItemListImpl getRecentlyPlayedContent();

  public native RecentTrackListImpl getRecentlyPlayedTracks();

  public native ContentItemsImpl getRecommendedContent();

  public native UserRecommendedReleasesImpl getRecommendedReleases();

  public String getRefer() {
    if (!isReferFetched){
      loadRefer();
    }
    return refer;
  }

  public UserReferType getReferType() {
    if (!isReferTypeFetched){
      loadReferType();
    }
    return referType;
  }

  /**
   * name goes to native code unchecked, as accessPolicyCode does for getDataStore.
   */
  public native SettingImpl getSetting(String name);

  public native UserSettingsImpl getSettings();

  public native SocialNetworksImpl getSocialNetworks();

  public native StoredValueAccountsImpl getStoredValueAccounts();

  public native SubscriptionsImpl getSubscriptions();

  public String getSurname() {
    if (!isSurnameFetched){
      loadSurname();
    }
    return surname;
  }

  public String getUserID() {
    if (!isUserIDFetched){
      loadUserID();
    }
    return userID;
  }

  public String getUserName() {
    if (!isUserNameFetched){
      loadUserName();
    }
    return userName;
  }

  public native VisibleDeviceListImpl getVisibleDevices();

  public native UserVouchersImpl getVouchers();

  public boolean hasActivated() {
    if (!isActivatedFetched){
      loadActivated();
    }
    return hasActivated;
  }

  /**
   * The has checks for related objects are native and touch no fetched flag, unlike the lazy has
   * methods around them.
   */
  public native boolean hasAllDevices();

  public native boolean hasAllFirmwareImages();

  public boolean hasAllowDirectMarketing() {
    if (!isAllowDirectMarketingFetched){
      loadAllowDirectMarketing();
    }
    return hasAllowDirectMarketing;
  }

  public boolean hasAllowEmailCommunication() {
    if (!isAllowEmailCommunicationFetched){
      loadAllowEmailCommunication();
    }
    return hasAllowEmailCommunication;
  }

  public native boolean hasAuthorisations();

  public native boolean hasContacts();

  public boolean hasCountryCode() {
    if (!isCountryCodeFetched){
      loadCountryCode();
    }
    return hasCountryCode;
  }

  public boolean hasCreatedDate() {
    if (!isCreatedDateFetched){
      loadCreatedDate();
    }
    return hasCreatedDate;
  }

  public boolean hasDateOfBirth() {
    if (!isDateOfBirthFetched){
      loadDateOfBirth();
    }
    return hasDateOfBirth;
  }

  public native boolean hasDetails();

  public native boolean hasDeviceRoles();

  /**
   * This shares isDiscoverableFetched with getDiscoverable, so only the first of the two calls
   * triggers loadDiscoverable.
   */
  public boolean hasDiscoverable() {
    if (!isDiscoverableFetched){
      loadDiscoverable();
    }
    return hasDiscoverable;
  }

  public native boolean hasDiscoverableByUsers();

  public boolean hasDisplayName() {
    if (!isDisplayNameFetched){
      loadDisplayName();
    }
    return hasDisplayName;
  }

  public boolean hasEmail() {
    if (!isEmailFetched){
      loadEmail();
    }
    return hasEmail;
  }

  public native boolean hasFavourites();

  public native boolean hasFlowMessagingAddress();

  public native boolean hasFlowMessagingSettings();

  public native boolean hasFlowSongs();

  public boolean hasGivenName() {
    if (!isGivenNameFetched){
      loadGivenName();
    }
    return hasGivenName;
  }

  public native boolean hasJukeUser();

  public boolean hasLocale() {
    if (!isLocaleFetched){
      loadLocale();
    }
    return hasLocale;
  }

  public boolean hasMobilePhoneNumber() {
    if (!isMobilePhoneNumberFetched){
      loadMobilePhoneNumber();
    }
    return hasMobilePhoneNumber;
  }

  public native boolean hasMusicFavourites();

  public native boolean hasOwnedDevices();

  public native boolean hasPausedListeningActivity();

  public native boolean hasPermissions();

  public native boolean hasRecentlyPlayedContent();

  public native boolean hasRecentlyPlayedTracks();

  public native boolean hasRecommendedContent();

  public native boolean hasRecommendedReleases();

  public boolean hasRefer() {
    if (!isReferFetched){
      loadRefer();
    }
    return hasRefer;
  }

  public boolean hasReferType() {
    if (!isReferTypeFetched){
      loadReferType();
    }
    return hasReferType;
  }

  public native boolean hasSettings();

  public native boolean hasSocialNetworks();

  public native boolean hasStoredValueAccounts();

  public native boolean hasSubscriptions();

  public boolean hasSurname() {
    if (!isSurnameFetched){
      loadSurname();
    }
    return hasSurname;
  }

  public boolean hasUserID() {
    if (!isUserIDFetched){
      loadUserID();
    }
    return hasUserID;
  }

  public boolean hasUserName() {
    if (!isUserNameFetched){
      loadUserName();
    }
    return hasUserName;
  }

  public native boolean hasVisibleDevices();

  public native boolean hasVouchers();

  /**
   * Nothing on the Java side clears the cached fields or fetched flags here, so lazy getters keep
   * returning any values already loaded.
   */
  public native void remove();

  public native void sendUserEmail(EmailType emailType);

  /**
   * Same as sendUserEmail, but the native call also receives groupId.
   */
  public native void sendUserEmailForGroup(EmailType emailType, String groupId);

  /**
   * Setters are native and no Java code resets the fetched flags afterwards, so a later getter
   * returns whatever the native side left in the field.
   */
  public native void setActivated(boolean activated);

  public native void setAllowDirectMarketing(boolean allowDirectMarketing);

  public native void setAllowEmailCommunication(boolean allowEmailCommunication);

  public native void setCountryCode(String countryCode);

  public native void setCreatedDate(Date createdDate);

  public native void setDateOfBirth(Date dateOfBirth);

  public native void setDiscoverable(Discoverable discoverable);

  public native void setDisplayName(String displayName);

  public native void setEmail(String email);

  public native void setGivenName(String givenName);

  public native void setLocale(String locale);

  public native void setMobilePhoneNumber(String mobilePhoneNumber);

  /**
   * There is no field or getter for oldPassword or password, so both values are write-only from
   * Java.
   */
  public native void setOldPassword(String oldPassword);

  public native void setPassword(String password);

  public native void setRefer(String refer);

  public native void setReferType(UserReferType referType);

  public native void setSurname(String surname);

  public native void setUserID(String userID);

  public native void setUserName(String userName);

  /**
   * Accepts any User implementation and hands it to native code; no Java code here clears cached
   * fields after the call.
   */
  public native void update(User details);

  /**
   * Load methods are public and do not check fetched flags, so calling one directly always reaches
   * native code.
   */
  public native void loadActivated();

  public native void loadAllowDirectMarketing();

  public native void loadAllowEmailCommunication();

  public native void loadCountryCode();

  public native void loadCreatedDate();

  public native void loadDateOfBirth();

  public native void loadDiscoverable();

  public native void loadDisplayName();

  public native void loadEmail();

  public native void loadGivenName();

  public native void loadLocale();

  public native void loadMobilePhoneNumber();

  public native void loadRefer();

  public native void loadReferType();

  public native void loadSurname();

  public native void loadUserID();

  public native void loadUserName();

  /**
   * Runs from the constructor once cObject and client are set.
   */
  protected native void updateProperties();

  public native void releaseCObject();

}
