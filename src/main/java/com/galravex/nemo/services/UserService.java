/*
 * Keeps the Flow client's signed-in user and that user's subscriptions and permissions, and
 * answers feature checks from them or from UserPermissionsConfig overrides. The password, Facebook
 * and automatic start-up logins each set user, cache the lists and end in
 * onUserLoggedInStateChanged, and logout clears the same state. onUserLoggedInStateChanged
 * compares the user ID with one stored in shared preferences, so an account switch signals a
 * logout, and then notifies UserEventListener instances on the UI thread. Preference flags record
 * whether the login used the current method and whether the welcome page may be skipped.
 */
package com.galravex.nemo.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.core.AnonymousClientException;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.flow.client.subscription.Subscription;
import com.galravex.flow.client.subscription.Subscriptions;
import com.galravex.flow.client.users.AuthenticationTokenCreatedResponse;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.DeviceHelper;
import com.galravex.flow.client.users.EmailType;
import com.galravex.flow.client.users.FacebookLoginRequest;
import com.galravex.flow.client.users.Permission;
import com.galravex.flow.client.users.PermissionName;
import com.galravex.flow.client.users.TokenCredentials;
import com.galravex.flow.client.users.TokenCredentialsHelper;
import com.galravex.flow.client.users.User;
import com.galravex.flow.client.users.UserHelper;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.UserPermissionsConfig;
import com.galravex.nemo.util.FlowCacheSynchronizer;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A single shared instance, created by UserService_, which also calls afterInject.
 */
@EBean(scope = Scope.Singleton)
public class UserService implements APIService.ApiEventListener {
    private static final Logger logger = LoggerFactory.getLogger(UserService.class);

    /**
     * Listener for User mode events
     *
     */
    public static interface UserEventListener {
        /**
         * Executed every time when login state was changed.
         * Called on UI thread.
         */
        public void onUserLoggedInStateChanged(boolean loggedIn);

        /**
         * Executed every time when login state was changed to logged out.
         * Called on UI thread.
         */
        public void onUserLoggedOut();
    }

    /**
     * Listener for User Permissions change events.
     * Called on UI thread.
     *
     */
    public static interface UserPermissionsChangeListener {
        public void onUserPermissionsChanged();
    }

    /**
     * UserService_.init_ sets this to the application context, and every shared-preferences read
     * and write goes through it.
     */
    @RootContext
    Context context;

    /**
     * Filled by the object-graph injection in afterInject. Its should-use flags decide whether a
     * check returns a configured value instead of the server data.
     */
    @Inject
    UserPermissionsConfig userPermissionsConfig;

    /**
     * API accessor
     */
    @Bean
    APIService apiService;

    /**
     * Error handler
     */
    @Bean
    ExceptionHandler exceptionHandler;

    /**
     * Null means not logged in, but isLoggedIn also requires the API to be available.
     */
    private User user;
    /**
     * Both lists are filled by loadUserSubscriptionsAndPermissions and set to null by afterLogout.
     * The permission and subscription checks read only these cached lists.
     */
    private List<Subscription> userSubscriptions;
    private List<Permission> userPermissions;

    /**
     * Registering the same listener twice keeps one entry, and notification order follows the hash
     * set, not registration order.
     */
    Set<UserEventListener> eventListeners = new HashSet<UserEventListener>();
    Set<UserPermissionsChangeListener> userPermissionsChangeListeners = new HashSet<UserPermissionsChangeListener>();

    @AfterInject
    void afterInject() {
        // Runs after init_ has assigned apiService, which the registration below needs. Once
        // registered, onApiAvailable drives automatic login.
        NemoApplication.objectGraph.inject(this);

        apiService.registerEventsListener(this);
    }

    @Override
    public void onApiAvailable(boolean available) {
        logger.debug("onApiAvailable() available: {}", available);
        if (available) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    loginAutomaticallyOnStart();
                }
            });
        } else {
            logger.debug("user state -> null");
            onUserLoggedInStateChanged();
        }
    }

    public void registerEventsListener(UserEventListener listener) {
        eventListeners.add(listener);
    }

    public void unregisterEventListener(UserEventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Each listener gets isLoggedIn() as it stands when the loop runs, not the value at the moment
     * the state changed.
     */
    @UiThread
    protected void notifyUserLoggedInStateChangedListeners() {
        logger.debug("Notifying User Logged in state listeners, loggedIn = " + isLoggedIn());
        for (UserEventListener listener : eventListeners) {
            listener.onUserLoggedInStateChanged(isLoggedIn());
        }
    }

    @UiThread
    protected void notifyUserLoggedOutListeners() {
        logger.debug("Notifying User Logged out listeners");
        for (UserEventListener listener : eventListeners) {
            listener.onUserLoggedOut();
        }
    }

    public void registerUserPermissionsChangeListener(UserPermissionsChangeListener listener) {
        userPermissionsChangeListeners.add(listener);
    }

    public void unregisterUserPermissionsChangeListener(UserPermissionsChangeListener listener) {
        userPermissionsChangeListeners.remove(listener);
    }

    @UiThread
    protected void notifyUserPermissionsChangeListener() {
        logger.debug("Notifying UserPermissionsChangeListener");
        for (UserPermissionsChangeListener listener : userPermissionsChangeListeners) {
            listener.onUserPermissionsChanged();
        }
    }

    /**
     * The locale tag joins language and country, so en and US give en-US. An empty country gives a
     * tag ending in a hyphen, such as en-.
     */
    public void createAccount(String firstName, String lastName, String username, String email, String password) {
        String locale = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        User newUser = UserHelper.newUser(apiService.getClient());
        newUser.setUserName(username); // this is not used - email should be used
        newUser.setGivenName(firstName);
        newUser.setSurname(lastName);
        newUser.setUserName(email);
        newUser.setEmail(email);
        newUser.setPassword(password);
        newUser.setAllowDirectMarketing(true);
        newUser.setAllowEmailCommunication(true);
        newUser.setLocale(locale);

        // This only sends the add request: nobody is logged in and the user field is left
        // unchanged.
        apiService.getClient().getAPI().getUsers().doAdd(newUser);
    }

    /**
     * Does nothing when no user matches the email, so the caller cannot tell an unknown address
     * from a sent email.
     */
    public void resetPassword(String email) {
        User user = apiService.getApi().getUser(email);
        if (user != null) {
            user.sendUserEmail(EmailType.RESETPASSWORD);
        }
    }

    public void resendActivationEmail(String email) {
        User user = apiService.getApi().getUser(email);
        if (user != null) {
            user.sendUserEmail(EmailType.ACTIVATION);
        }
    }

    /**
     * The returned request must be passed back to completeFacebookLogin.
     */
    public FacebookLoginRequest startFacebookLogin() {
        return apiService.getClient().startFacebookLogin(null);
    }

    /**
     * Follows the same sequence as logIn: read the user, register this device as owned, record the
     * login method, load the lists, start the featured check, then notify.
     */
    public void completeFacebookLogin(FacebookLoginRequest facebookLoginRequest, String facebookToken, Date facebookTokenExpiry) {
        apiService.getClient().completeFacebookLogin(facebookLoginRequest, facebookToken, facebookTokenExpiry, true);

        user = apiService.getClient().getLoggedInUser();

        addOwnedDevice(apiService.getClient());

        saveUserLoggedInUsingNewMethod(true);
        loadUserSubscriptionsAndPermissions();
        checkForFeaturedAvailability();
        onUserLoggedInStateChanged();
    }

    /**
     * Both conditions are needed, because a cached user is ignored, though not cleared, while the
     * API is unavailable.
     */
    public boolean isLoggedIn() {
        return apiService.isAvailable() && user != null;
    }

    public User getUser() {
        return user;
    }

    /**
     * Returns true when a user is logged in, or already was, and false otherwise. Synchronizing on
     * this keeps concurrent calls, such as the one from onApiAvailable's background thread, from
     * loading the user twice.
     */
    public boolean loginAutomaticallyOnStart() {
        synchronized (this) {
            if (isLoggedIn()) {
                logger.debug("Already logged in, skipping");
                // call featured check to start waiting for featured contents if needed
                checkForFeaturedAvailability();
                return true;
            } else {
                Client client = apiService.getClient();
                try {
                    logger.debug("Check is user already bound to device");
                    // Throws AnonymousClientException when no user is bound to the device, which
                    // sends control to the catch.
                    user = client.getLoggedInUser();
                    // if user was logged in using old method perform logout
                    if (!isUserLoggedInUsingNewMethod()) {
                        logger.debug("User was logged in using old login method. Performing logout.");
                        // logout clears the cached state and notifies listeners itself, so this
                        // branch just returns false.
                        logout();
                        return false;
                    }
                    loadUserSubscriptionsAndPermissions();
                    onUserLoggedInStateChanged();
                    return true;
                } catch (AnonymousClientException e) {
                    logger.debug("User is not logged in");
                }
                // Reached only through the exception. Listeners are still notified, so they see
                // the logged-out state.
                onUserLoggedInStateChanged();
            }
        }
        return false;
    }

    /**
     * Listeners hear only when either list differs by equals after the reload. For example,
     * fetching the same permissions again causes no notification.
     */
    public void reloadUserSubscriptionsAndPermissions() {
        logger.debug("reloadUserSubscriptionsAndPermissions()");

        List<Subscription> oldUserSubscriptions = userSubscriptions;
        List<Permission> oldUserPermissions = userPermissions;

        loadUserSubscriptionsAndPermissions();

        if (!areListsEqual(oldUserSubscriptions, userSubscriptions)
                || !areListsEqual(oldUserPermissions, userPermissions)) {
            notifyUserPermissionsChangeListener();
        }
    }

    /**
     * Two nulls count as equal, while one null and one list, even an empty one, count as
     * different.
     */
    private static <T> boolean areListsEqual(List<T> l1, List<T> l2) {
        return l1 == null && l2 == null || l1 != null && l2 != null && l1.equals(l2);
    }

    /**
     * Both calls read the user field, so it must be set first; logIn and completeFacebookLogin
     * assign it before calling this.
     */
    private void loadUserSubscriptionsAndPermissions() {
        userSubscriptions = getUserSubscriptions();
        userPermissions = getUserPermissions();
    }

    /**
     * When the device already has a bound user, everything is skipped, including listener
     * notification. An exception from the login call propagates before user or any preference
     * changes.
     */
    public void logIn(String userName, String passWord) {
        Client client = apiService.getClient();

        if (!DeviceHelper.isCurrentDeviceBoundToUser(client)) {
            client.loginAsUserOnCurrentDevice(userName, passWord, true);

            addOwnedDevice(client);

            user = client.getLoggedInUser(); // load the user
            saveUserLoggedInUsingNewMethod(true);
            loadUserSubscriptionsAndPermissions(); // reload the permissions

            checkForFeaturedAvailability();

            onUserLoggedInStateChanged();
        } else {
            logger.debug("logIn: user is already logged in.");
        }
    }

    /**
     * Asks DiscoverService for featured contents; the returned value is not used here.
     */
    private void checkForFeaturedAvailability() {
        DiscoverService_.getInstance_(context).getNemoFeaturedContents();
    }

    /**
     * Each server step has its own catch, so a failure to remove the device owner or to log out
     * never stops afterLogout from clearing local state.
     */
    public void logout() {
        logger.debug("User logout");
        Client client = apiService.getClient();

        try {
            AuthenticationTokenCreatedResponse authenticationTokenCreatedResponse = client.getLoggedInDevice().removeOwner();
            logger.debug("AuthenticationTokenCreatedResponse: {}", authenticationTokenCreatedResponse);
        } catch (Exception e) {
            logger.error("Can't remove device owner, probably already unregistered through the web interface ", e);
        }

        try {
            client.logoutUser();
        } catch (Exception e) {
            logger.error("Can't logout user ", e);
        }

        afterLogout();
    }

    /**
     * storeOfflineUserId(null) runs before onUserLoggedInStateChanged, so manageOfflineUserId
     * finds no stored ID. It then stores the null user ID without a second logged-out
     * notification, and both listener groups are told afterwards.
     */
    private void afterLogout() {
        user = null;
        userSubscriptions = null;
        userPermissions = null;
        setSkipWelcomePage(false); // clear skip welcome page status
        FlowCacheSynchronizer.clear(); // clear all cached Flow content
        storeOfflineUserId(null);
        onUserLoggedInStateChanged();
        notifyUserLoggedOutListeners();
    }

    /**
     * Adds a device record carrying the client's current device ID to the logged-in user's owned
     * devices, so it needs a logged-in client.
     */
    private void addOwnedDevice(Client client) {
        Device device = DeviceHelper.newDevice(client);
        device.setDeviceID(client.getLoggedInDevice().getDeviceID());
        client.getLoggedInUser().addOwnedDevice(device);
    }

    /**
     * Defaults to false, so a missing flag is treated as a login by the old method.
     */
    private boolean isUserLoggedInUsingNewMethod() {
        return context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE).getBoolean("com.galravex.nemo.LOGGED_USING_NEW_METHOD", false);
    }

    /**
     * The commit runs on the background executor, and this method returns before the flag is
     * written.
     */
    private void saveUserLoggedInUsingNewMethod(final boolean loggedUsingNewMethod) {
        // commit on a background thread
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE).edit().putBoolean("com.galravex.nemo.LOGGED_USING_NEW_METHOD", loggedUsingNewMethod).commit();
            }
        });
    }

    public boolean canSkipWelcomePage() {
        return context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE).getBoolean("com.galravex.nemo.skipWelcomePage", false);
    }

    public void setSkipWelcomePage(boolean skipWelcomePage) {
        // Commits on the calling thread, unlike saveUserLoggedInUsingNewMethod.
        context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE).edit().putBoolean("com.galravex.nemo.skipWelcomePage", skipWelcomePage).commit();
    }

    private Subscriptions getUserSubscriptions() {

        // The call goes through exceptionHandler and reads user, which must be non-null. The
        // Subscriptions result is stored into a List<Subscription> field.
        return exceptionHandler.run(new ReturningRunnable<Subscriptions>() {
            @Override
            public Subscriptions run() throws Exception {
                return user.getSubscriptions();
            }
        });
    }

    private List<Permission> getUserPermissions() {
        return exceptionHandler.runList(new ReturningRunnable<List<Permission>>() {
            @Override
            public List<Permission> run() throws Exception {
                return user.getPermissions();
            }
        });
    }

    /**
     * Only the service type is compared, not the commencement date, expiry date or validity.
     * Returns false when logged out or when no subscriptions are loaded.
     */
    private boolean hadSubscription(ServiceType subscription) {
        boolean hasSubscription = false;

        if (isLoggedIn() && userSubscriptions != null) {
            for (Subscription sub : userSubscriptions) {
                if (sub.getServiceType().equals(subscription)) {
                    hasSubscription = true;
                    break;
                }
            }
        }
        return hasSubscription;
    }

    /**
     * Unlike the subscription check, a permission must also report itself valid to count.
     */
    private boolean hasPermission(PermissionName name ) {
        boolean hasPermission = false;
        if (isLoggedIn() && userPermissions != null) {
            for (Permission permission : userPermissions) {
                if (permission.getValid() && permission.getName().equals(name)) {
                    hasPermission = true;
                    break;
                }
            }
        }
        return hasPermission;
    }

    /**
     * When the config flag is set, its value wins even for a logged-out user. Otherwise a loaded
     * and valid server permission is required.
     */
    public boolean hasUnlimitedTracksPermission() {
        return userPermissionsConfig.shouldUseUnlimitedTracksPermissionFromConfig()
                ? userPermissionsConfig.getUnlimitedTracksPermission()
                : hasPermission(PermissionName.ACCESSUNLIMITEDTRACKS);
    }

    public boolean hasMyTracksPermission() {
        return userPermissionsConfig.shouldUseMyTracksPermissionFromConfig()
                ? userPermissionsConfig.getMyTracksPermission()
                : hasPermission(PermissionName.ACCESSMYTRACKS);
    }

    /**
     * True if either tracks permission holds, each one following its own config override.
     */
    public boolean hasPlaylistsPermission() {
        return hasUnlimitedTracksPermission() || hasMyTracksPermission();
    }

    /**
     * Without a config override, this needs both playlist access and a valid offline-streaming
     * permission.
     */
    public boolean hasOfflineStreamingPermission() {
        return userPermissionsConfig.shouldUseOfflineStreamingPermissionFromConfig()
                ? userPermissionsConfig.getOfflineStreamingPermission()
                : hasPlaylistsPermission() && hasPermission(PermissionName.ACCESSOFFLINESTREAMING);
    }

    public boolean hadUnlimitedTracksSubscription() {
        return userPermissionsConfig.shouldUseUnlimitedTracksSubscriptionFromConfig()
                ? userPermissionsConfig.getUnlimitedTracksSubscription()
                : hadSubscription(ServiceType.FLOWSONGSUNLIMITED);
    }

    public boolean hadOfflineCachingSubscription() {
        return userPermissionsConfig.shouldUseOfflineCachingSubscriptionFromConfig()
                ? userPermissionsConfig.getOfflineCachingSubscription()
                : hadSubscription(ServiceType.OFFLINESTREAMING);
    }

    public boolean hasUnlimitedTracksOrOfflineCachingSubscription() {
        return hadUnlimitedTracksSubscription() || hadOfflineCachingSubscription();
    }

    /**
     * Picks the first subscription that has commenced and not yet expired and whose permissions
     * name offline streaming, valid or not. It returns that subscription's expiry, or a fixed
     * future date if it auto-renews, or null when nothing matches or nobody is logged in.
     */
    public Date getOfflineStreamingSubscriptionExpiryDate() {
        Date expiryDate = null;

        if (isLoggedIn() && userSubscriptions != null) {
            Date currentDate = new Date();
            for (Subscription sub : userSubscriptions) {
                if (sub.getCommencedDate().before(currentDate) && sub.getExpiryDate().after(currentDate) ) {
                    if ( subscriptionHasPermission(sub.getPermissions(), PermissionName.ACCESSOFFLINESTREAMING) ) {
                        expiryDate = sub.getExpiryDate();
                        if (sub.getAutoRenew()) {
                            // auto-renewing subscriptions report a fixed far-off expiry date
                            Calendar farAwayFuture = Calendar.getInstance();
                            farAwayFuture.set(2020, 0, 1);
                            expiryDate = farAwayFuture.getTime();
                        }
                        break;
                    }
                }
            }
        }
        return expiryDate;
    }

    /**
     * Matches by name only, and returns false when logged out or when the list is null.
     */
    private boolean subscriptionHasPermission(List<Permission> permissions, PermissionName name ) {
        boolean hasPermission = false;
        if (isLoggedIn() && permissions != null) {
            for (Permission permission : permissions) {
                if (permission.getName().equals(name)) {
                    hasPermission = true;
                    break;
                }
            }
        }
        return hasPermission;

    }

    /**
     * Falls back from the locale's country to the server-detected country and never returns null.
     * For example, a locale with no country and no detected country gives an empty string.
     */
    public String getCountry() {
        String userCountry = Locale.getDefault().getCountry();
        if (userCountry == null || userCountry.isEmpty()) {
            userCountry = apiService.getApi().getDetectedCountry();
        }
        if (userCountry == null) {
            userCountry = "";
        }
        return userCountry;
    }

    /**
     * Activates the device owner with new token credentials and returns the resulting ID, so it
     * needs a device owner to be present.
     */
    public String getTokenId() {
        Client client = apiService.getClient();

        TokenCredentials tokenCredentials = TokenCredentialsHelper.newTokenCredentials(client);

        return client.getLoggedInDevice().getOwner().activate(tokenCredentials).getID();
    }

    /**
     * The account-switch check runs before notification, so logged-out listeners are posted ahead
     * of the state-change listeners.
     */
    public void onUserLoggedInStateChanged() {
        manageOfflineUserId();
        notifyUserLoggedInStateChangedListeners();
    }

    /**
     * Check if mobile api user id is same as preferences value.
     * If it's different then user was logged in using other Account and we must clear all previously cached data.
     */
    private void manageOfflineUserId() {
        if (apiService.isAvailable()) {
            String userId = null;
            if (user != null) {
                userId = user.getUserID();
            }
            logger.debug("ManageOfflineUserId: Api available UserId={}",  userId);

            String prefsUserId = getOfflineUserId();
            // For example, with stored ID A and current user B, or no user, the stored ID is
            // cleared and logged-out listeners are told. B, or null, is then stored below.
            if (prefsUserId != null && !prefsUserId.equals(userId)) {
                logger.debug("User logged in on different account (prefsUserId: {} userId:{})-> clearing offline user id", prefsUserId, userId);
                prefsUserId = null;
                storeOfflineUserId(prefsUserId);
                notifyUserLoggedOutListeners();
            }

            // Also covers a first login with nothing stored, where the current ID is saved without
            // any notification.
            if (prefsUserId == null) {
                logger.debug("Store new userId in preferences");
                prefsUserId = userId;
                storeOfflineUserId(prefsUserId);
            }
        }
    }

    /**
     * Null when nothing has been stored or after the value was cleared.
     */
    public String getOfflineUserId() {
        return context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE).getString("com.galravex.nemo.offlineCacheUserId", null);
    }

    private void storeOfflineUserId(String userId) {
        SharedPreferences prefs = context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE);
        prefs.edit().putString("com.galravex.nemo.offlineCacheUserId", userId).commit();
    }
}
