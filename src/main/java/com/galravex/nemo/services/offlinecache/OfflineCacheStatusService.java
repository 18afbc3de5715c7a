/*
 * Decides whether the signed-in user may keep music offline, stores that decision and an expiry
 * date, and tells listeners when they change. Login, logout and permission events from UserService
 * drive setOfflineCacheEnabled. It combines device permission and capability with the subscription
 * expiry date into a flag in shared preferences and a date in SecurePreferences.
 * checkOfflineCacheExpiration later compares that date with now and either keeps offline use,
 * enters a grace (quarantine) period or clears the cache. afterInject must run first, since it
 * fills offlineCacheConfig from the object graph and registers the user listeners.
 */
package com.galravex.nemo.services.offlinecache;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.core.ConflictException;
import com.galravex.flow.client.flowsongs.OfflineStatus;
import com.galravex.flow.client.flowsongs.OfflineStatusHelper;
import com.galravex.flow.client.users.Capability;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.Permission;
import com.galravex.flow.client.users.PermissionName;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.OfflineCacheConfig;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.ExceptionHandler;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.util.SecurePreferences;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One shared instance, so the listener set and the stored preference keys are common to every
 * caller.
 */
@EBean(scope = Scope.Singleton)
public class OfflineCacheStatusService implements UserService.UserEventListener,
        UserService.UserPermissionsChangeListener {

    private static final Logger logger = LoggerFactory
            .getLogger(OfflineCacheStatusService.class);

    @RootContext
    Context context;

    /**
     * These are the defaults for the track limit, the grace days after expiry and the days until
     * the next check; with debug options on, values saved by storeDebugOfflineSettings replace
     * them.
     */
    private static final int OFFLINE_MAX_TRACK_COUNT = 4000;
    private static final int OFFLINE_STREAMING_AFTER_EXPIRATION_DAYSCOUNT = 7;
    private static final int OFFLINE_STREAMING_NEXTCHECK_DAYSCOUNT = 30;

    @Bean
    UserService userService;

    @Bean
    APIService apiService;

    @Bean
    ExceptionHandler exceptionHandler;

    @Inject
    OfflineCacheConfig offlineCacheConfig;

    @AfterInject
    protected void afterInject() {
        // Injection comes before registering, because the listener callbacks reach
        // offlineCacheConfig through setOfflineCacheEnabled.
        NemoApplication.objectGraph.inject(this);
        userService.registerEventsListener(this);
        userService.registerUserPermissionsChangeListener(this);
    }

    @Override
    public void onUserLoggedInStateChanged(boolean loggedIn) {
        // Login work runs on a background executor because setOfflineCacheEnabled queries the API
        // client for the logged-in device; the other branch only writes preferences and runs on
        // the calling thread.
        if (loggedIn && userService.getUser() != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    setOfflineCacheEnabled();
                    startSynchronizePlaylists();
                    notifyListenersAboutOfflineCacheStatus(isOfflineCacheEnabled());
                }
            });

        } else if (apiService.isAvailable()) {
            // Reached when there is no logged-in user; the flag is cleared only while the API is
            // available, otherwise nothing is stored and no listener is notified.
            logger.debug("API is online, but user is not logged in ->Disabling offline cache");
            storeOfflineCacheEnabled(false);
            notifyListenersAboutOfflineCacheStatus(isOfflineCacheEnabled());
        }

    }

    @Override
    public void onUserLoggedOut() {
        disableAndClearOfflineCache();
    }

    @Override
    public void onUserPermissionsChanged() {
        logger.debug("Enable offline cache after user permissions or subscriptions change");
        // Skipped while already enabled, so repeated permission events neither reschedule the sync
        // nor notify listeners again.
        if (!isOfflineCacheEnabled()) {
            setOfflineCacheEnabled();
            startSynchronizePlaylists();
            notifyListenersAboutOfflineCacheStatus(isOfflineCacheEnabled());
        }
    }

    @SuppressWarnings("deprecation")
    private void setOfflineCacheEnabled() {
        // should be called after successful login or when permissions change
        try {
            boolean offlineStreamingAnable = false;
            // Both checks must pass; if either throws, the catch below runs before anything has
            // been stored, so the previous state stays.
            if (deviceHasOfflineStreamingPermission() && deviceHasOfflineStreamingCapability()) {
                offlineStreamingAnable = true;
            }
            storeOfflineCacheEnabled(offlineStreamingAnable);

            Date expectedExpiryDate = userService.getOfflineStreamingSubscriptionExpiryDate();

            // A null date is written as "0", so getOfflineStreamingExpiryDate later returns the
            // epoch, and the flag is forced off whatever the device checks said.
            if (expectedExpiryDate == null) {
                // offline streaming is not available, store the earliest possible
                // date (epoch)
                logger.debug("user dont have valid offline streaming subscription -> save epoch time as expiry date");
                storeOfflineStreamingExpiryDate(expectedExpiryDate);
                storeOfflineCacheEnabled(false);
            } else {
                // checks again after the configured number of days, unless the end date is earlier
                Calendar currentCal = Calendar.getInstance();
                // The stored date is the earlier of the subscription end and now plus the check
                // days. Example: with 30 check days, a subscription ending in 10 days stores that
                // end date, and one ending in 90 days stores the 30-day mark.
                currentCal.add(Calendar.DAY_OF_MONTH, getOfflineStreamingNextCheckDays());
                Date expectedCheckinDate = currentCal.getTime();

                expectedExpiryDate = expectedExpiryDate.before(expectedCheckinDate) ? expectedExpiryDate
                        : expectedCheckinDate;

                logger.debug("offline caching is enabled untill {}", expectedExpiryDate);
                storeOfflineStreamingExpiryDate(expectedExpiryDate);
            }

            // A successful pass always ends quarantine, but listeners hear about it only if
            // quarantine was on.
            if (getIsInQuarantineMode()) {
                storeIsInQuarantineMode(false);
                notifyListenersAboutQuarantineEnded();
            } else {
                storeIsInQuarantineMode(false);
            }
        } catch (Exception e) {
            // Every error is only logged; steps already completed in the try block keep their
            // stored values.
            logger.warn("Cant read device permissions/user subscriptions."
                    + " Use previously acquired offline cache status info.", e);
        }
    }

    private boolean deviceHasOfflineStreamingPermission() {
        boolean hasPermission = false;
        // A config switch replaces the permission lookup on the logged-in device with a fixed
        // value.
        if (offlineCacheConfig.shouldUseOfflineStreamingPermissionFromConfig()) {
            hasPermission = offlineCacheConfig.getOfflineStreamingPermission();
        } else {
            Device device = apiService.getClient().getLoggedInDevice();
            // Don't call for this method when user isn't logged in
            List<Permission> permissions = device.getPermissions();
            if (permissions != null) {
                Date currentDate = new Date();
                // The first permission that is valid, named ACCESSOFFLINESTREAMING and expiring
                // after now grants access; a null list means no permission.
                for (Permission permission : permissions) {
                    if (permission.getValid() && permission.getName().equals(
                            PermissionName.ACCESSOFFLINESTREAMING)
                            && permission.getExpiryDate().after(currentDate)) {
                        hasPermission = true;
                        break;
                    }
                }
            }
        }
        return hasPermission;
    }

    private boolean deviceHasOfflineStreamingCapability() {
        // Reads the capability list of the logged-in device; both this and the permission check
        // must hold for offline streaming to be enabled.
        return apiService.getClient().getLoggedInDevice()
                .getCapabilities().contains(Capability.ACCESSOFFLINESTREAMING);
    }

    @SuppressWarnings("deprecation")
    private void startSynchronizePlaylists() {
        // set playlist sync date
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT replaces any pending alarm for this action, so repeated calls leave
        // one alarm; RTC_WAKEUP fires it about 10 seconds (1000 * 10 ms) later even if the device
        // is asleep.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(
                "com.galravex.nemo.SYNC_PLAYLISTS"), PendingIntent.FLAG_CANCEL_CURRENT);
        long nextDate = new Date().getTime() + 1000 * 10;
        am.set(AlarmManager.RTC_WAKEUP, nextDate, pi);
        logger.debug("set next sync on {}", nextDate);
    }

    /**
     * Both parts must hold: without an offline user id, a true flag left from an earlier session
     * does not count.
     */
    public boolean isOfflineCacheEnabled() {
        String userId = userService.getOfflineUserId();
        boolean offlineStreamingEnabled = getOfflineStreamingEnabled();
        return userId != null && offlineStreamingEnabled;
    }

    public enum OfflineCacheExpirationStatus {
        /**
         * offline is ok
         */
        NO_MESSAGE,

        /**
         * Cache expired, but not deleted yet. Print message
         * "days left to cache validation" to the user
         */
        EXPIRED_LESS_THEN_7DAYS_AGO,

        /**
         * Cache was already deleted
         */
        EXPIRED_AND_WAS_CLEARED
    };

    public OfflineCacheExpirationStatus checkOfflineCacheExpiration() {
        // Quarantine is cleared at the start of each check and set again below only while the
        // grace period still applies.
        if (getIsInQuarantineMode()) {
            storeIsInQuarantineMode(false);
        }

        if (!isOfflineCacheEnabled()) {
            return OfflineCacheExpirationStatus.NO_MESSAGE;
        }

        SecurePreferences securePrefs = getSecurePrefs();
        // Without a stored expiry date the cache cannot be validated, so it is switched off and no
        // message is shown.
        if (securePrefs == null || !securePrefs.containsKey("com.galravex.nemo.offlineValidDate")) {
            // preference is empty,
            storeOfflineCacheEnabled(false);

            logger.debug("offline streaming is {}, no secure prefs present",
                    this.isOfflineCacheEnabled() ? "ENABLED" : "DISABLED");

            return OfflineCacheExpirationStatus.NO_MESSAGE;
        } else {
            Date cacheDisableDate = getOfflineStreamingExpiryDate();

            Date currenDate = new Date();
            // Example with 7 grace days and expiry on day 0: a check on day 3 enters quarantine
            // and returns EXPIRED_LESS_THEN_7DAYS_AGO, while a check on day 8 clears the cache and
            // returns EXPIRED_AND_WAS_CLEARED.
            if (currenDate.after(cacheDisableDate)) {
                logger.debug("offline streaming has expired, expiry date: {}", cacheDisableDate);

                // offline streaming not available
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(cacheDisableDate);
                calendar.add(Calendar.DAY_OF_MONTH,
                        getOfflineExpirationDaysCount());
                Date cacheClearDate = calendar.getTime();

                if (currenDate.after(cacheClearDate)) {
                    logger.debug("offline streaming subscription expired at least 7 days ago, clear offline cache");

                    // cache was destroyed
                    disableAndClearOfflineCache();

                    return OfflineCacheExpirationStatus.EXPIRED_AND_WAS_CLEARED;
                } else {
                    logger.debug("offline streaming subscription expired less then 7 days ago, inform user and switch to quarantine mode");

                    // cache will be destroyed soon
                    storeIsInQuarantineMode(true);

                    return OfflineCacheExpirationStatus.EXPIRED_LESS_THEN_7DAYS_AGO;
                }
            } else {
                // all is ok- no error message
                logger.debug("offline streaming is {}, expiry date: {}",
                        this.isOfflineCacheEnabled() ? "ENABLED" : "DISABLED", cacheDisableDate);

            }
        }

        return OfflineCacheExpirationStatus.NO_MESSAGE;
    }

    /**
     * Removing the date makes the next check find no key and stay disabled until
     * setOfflineCacheEnabled stores a date again; the device status on the server is not changed
     * here.
     */
    public void disableAndClearOfflineCache() {
        SecurePreferences prefs = getSecurePrefs();
        // clear cache expire date, so offline will be disabled until
        // next login
        if (prefs != null && prefs.containsKey("com.galravex.nemo.offlineValidDate")) {
            prefs.removeValue("com.galravex.nemo.offlineValidDate");
        }
        storeOfflineCacheEnabled(false);

        // Listeners receive the clear request after the flag is already false, so any
        // isOfflineCacheEnabled call inside a listener returns false.
        notifyListenersAboutOfflineCacheClearRequested();
    }

    /**
     * Only reads the flag; checkOfflineCacheExpiration sets it, and setOfflineCacheEnabled or the
     * next check clears it.
     */
    public boolean isInQuarantine() {
        // if service is online, quarantine doesnt apply
        return getIsInQuarantineMode() && !apiService.isAvailable();
    }

    public int getDaysTillOfflineCacheClear() {
        int expirationTimeoutDaysCount = getOfflineExpirationDaysCount();
        Date cacheDisableDate = getOfflineStreamingExpiryDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cacheDisableDate);
        calendar.add(Calendar.DAY_OF_MONTH, expirationTimeoutDaysCount);
        Date cacheClearDate = calendar.getTime();

        Date currenDate = new Date();

        // Partial days round up and the result is clamped to 1..grace days. Example: a clear date
        // 2.5 days away gives 2 + 1 = 3; a clear date in the past, including one based on the
        // epoch, gives 1.
        long days = ((cacheClearDate.getTime() - currenDate.getTime()) / (24 * 60 * 60 * 1000)) + 1;
        if (days < 1) {
            days = 1;
        }
        if (days > expirationTimeoutDaysCount) {
            days = expirationTimeoutDaysCount;
        }

        return (int) days;
    }

    private boolean getOfflineStreamingEnabled() {
        // The boolean flags live in plain shared preferences under fixed keys, while the expiry
        // date is read through SecurePreferences built with the offline user id.
        return getBooleanValueFromPrefs("com.galravex.nemo.offlineCacheStreamingEnabled", false);
    }

    public void storeOfflineCacheEnabled(boolean enabled) {
        storeBooleanValueInPrefs("com.galravex.nemo.offlineCacheStreamingEnabled", enabled);
    }

    private boolean getIsInQuarantineMode() {
        return getBooleanValueFromPrefs("com.galravex.nemo.offlineCacheQuarantineMode",
                false);
    }

    public void storeIsInQuarantineMode(boolean enabled) {
        storeBooleanValueInPrefs(
                "com.galravex.nemo.offlineCacheQuarantineMode", enabled);
    }

    /**
     * @return date until offline sub is valid or a epoch ("new Date(0)" if no
     *         sub was found or it was not valid)
     */
    private Date getOfflineStreamingExpiryDate() {
        SecurePreferences securePrefs = getSecurePrefs();

        Date expirationDate;

        // A missing key or a value that cannot be read gives the epoch, and an unreadable value is
        // removed so later reads fall straight to the epoch.
        if (!securePrefs.containsKey("com.galravex.nemo.offlineValidDate")) {
            expirationDate = new Date(0);
        } else {
            try {
                expirationDate = new Date(Long.parseLong(securePrefs
                        .getString("com.galravex.nemo.offlineValidDate")));
            } catch (SecurePreferences.SecurePreferencesException ex) {
                logger.debug("Cant load expirydate {}", ex);
                securePrefs.removeValue("com.galravex.nemo.offlineValidDate");

                expirationDate = new Date(0);
            }
        }

        return expirationDate;
    }

    private void storeOfflineStreamingExpiryDate(Date expiryDate) {
        SecurePreferences securePrefs = getSecurePrefs();
        try {
            // Without an offline user id nothing is stored; a null date is written as "0".
            if (securePrefs != null) {
                securePrefs.put("com.galravex.nemo.offlineValidDate", expiryDate != null ? Long
                        .toString(expiryDate.getTime()) : "0");
            }
        } catch (SecurePreferences.SecurePreferencesException ex) {
            logger.warn("Cant save expirydate {}", ex);
        }
    }

    private SecurePreferences getSecurePrefs() {
        String userId = userService.getOfflineUserId();
        SecurePreferences securePrefs = null;
        // Returns null when no offline user id is known; the callers above treat that as "no
        // stored date".
        if (userId != null) {
            securePrefs = new SecurePreferences(context, "com.galravex.nemo.secpreferences", userId, true);
        }
        return securePrefs;
    }

    public boolean getOfflineInfoShown() {
        return getBooleanValueFromPrefs("com.galravex.nemo.offlineInitialInfoShown",
                false);
    }

    public void storeOfflineInfoShown(boolean shown) {
        storeBooleanValueInPrefs("com.galravex.nemo.offlineInitialInfoShown",
                shown);
    }

    public boolean getOfflinePlaylistInfoShown() {
        return getBooleanValueFromPrefs("com.galravex.nemo.offlinePlaylistInfoShown",
                false);
    }

    public void storeOfflinePlaylistInfoShown(boolean shown) {
        storeBooleanValueInPrefs("com.galravex.nemo.offlinePlaylistInfoShown",
                shown);
    }

    public int getOfflineStreamingNextCheckDays() {
        // The three getters share this pattern: with debug options on, a saved override is used if
        // present, otherwise the 30, 7 or 4000 default.
        if (offlineCacheConfig.areDebugOptionsOn()) {
            return getIntValueFromPrefs("com.galravex.nemo.debugOfflineNextCheckDaysCount",
                    OFFLINE_STREAMING_NEXTCHECK_DAYSCOUNT);
        } else {
            return OFFLINE_STREAMING_NEXTCHECK_DAYSCOUNT;
        }
    }

    public int getOfflineExpirationDaysCount() {
        if (offlineCacheConfig.areDebugOptionsOn()) {
            return getIntValueFromPrefs("com.galravex.nemo.debugOfflineExpirationDaysCount",
                    OFFLINE_STREAMING_AFTER_EXPIRATION_DAYSCOUNT);
        } else {
            return OFFLINE_STREAMING_AFTER_EXPIRATION_DAYSCOUNT;
        }
    }

    public int getOfflineMaxTrackCount() {
        if (offlineCacheConfig.areDebugOptionsOn()) {
            return getIntValueFromPrefs("com.galravex.nemo.debugOfflineMaxTrackCount",
                    OFFLINE_MAX_TRACK_COUNT);
        } else {
            return OFFLINE_MAX_TRACK_COUNT;
        }
    }

    public void storeDebugOfflineSettings(int checkDays, int expirationDays, int maxTracksCount) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.galravex.nemo.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes the overrides read by the three getters above; they take effect only while debug
        // options are on.
        editor.putInt("com.galravex.nemo.debugOfflineNextCheckDaysCount", checkDays)
                .putInt("com.galravex.nemo.debugOfflineExpirationDaysCount", expirationDays)
                .putInt("com.galravex.nemo.debugOfflineMaxTrackCount", maxTracksCount)
                .commit();
    }

    /*
     * HELPER Methods
     */
    private boolean getBooleanValueFromPrefs(String name, boolean defaultValue) {
        boolean value;
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.galravex.nemo.preferences", Context.MODE_PRIVATE);
        value = sharedPreferences.getBoolean(name, defaultValue);
        return value;
    }

    private void storeBooleanValueInPrefs(String name, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.galravex.nemo.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously, so a read right after this returns the new value.
        editor.putBoolean(name, value)
                .commit();
    }

    private int getIntValueFromPrefs(String name, int defaultValue) {
        int value;
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.galravex.nemo.preferences", Context.MODE_PRIVATE);
        value = sharedPreferences.getInt(name, defaultValue);
        return value;
    }

    /*
     * PRIVATE Device Offline status management methods
     */
    private void setDeviceOfflineStatus(boolean newValue) throws ConflictException,
            OfflineCacheNotAccessibleForDeviceException {
        // When the API is unavailable, this returns without changing anything and without
        // throwing.
        if (apiService.isAvailable()) {
            logger.debug("setting device offline status to value: {}", newValue);
            try {
                Device device = apiService.getClient().getLoggedInDevice();
                if (device.hasOfflineMusicStreamingStatus()) {
                    OfflineStatus currentStatus = device.getOfflineMusicStreamingStatus();
                    boolean oldValue = currentStatus.getOfflineEnabled();
                    // The server is updated only when the value differs: a fresh status is built
                    // from the client, given the new value and applied to the current status.
                    if (newValue != oldValue) {
                        logger.debug("Device has offline status is set to {}. Need change.",
                                oldValue);
                        OfflineStatus newStatus = OfflineStatusHelper.newOfflineStatus(apiService
                                .getClient());
                        newStatus.setOfflineEnabled(newValue);
                        currentStatus.update(newStatus);
                        logger.debug("Device offline status set to {}.", newValue);
                    } else {
                        logger.debug("Device has just offline status set to {}. No need to change",
                                newValue);
                    }
                } else {
                    throw new OfflineCacheNotAccessibleForDeviceException(
                            "No offline music streaming status for device");
                }
            } catch (ConflictException e) {
                logger.debug("ConflictException occurred");
                throw e;
            } catch (OfflineCacheNotAccessibleForDeviceException e) {
                logger.warn("OfflineCacheNotAccessibleForDeviceException occurred");
                throw e;
            } catch (Exception e) {
                logger.warn("Cannot set device offline status to " + newValue, e);
                throw new OfflineCacheNotAccessibleForDeviceException(
                        "Error occurred while setting offline status for device", e);
            }
        }
    }

    public void enableOfflineStreamingForDevice() throws ConflictException,
            OfflineCacheNotAccessibleForDeviceException {
        setDeviceOfflineStatus(true);
    }

    /**
     * Both failure types are swallowed, so callers get no signal about whether the device status
     * changed.
     */
    public void disableOfflineStreamingForDevice() {
        try {
            setDeviceOfflineStatus(false);
        } catch (ConflictException | OfflineCacheNotAccessibleForDeviceException e) {
            // Ignore exception
        }
    }

    /*
     * PUBLIC Event handling methods
     */
    public interface StatusChangedEventListener {
        void onOfflineCacheEnabledChanged(boolean newValue);

        void onOfflineCacheClearRequested();

        void onQuarantineEnded();
    }

    /**
     * Guarded by its own monitor; notifications iterate over a copy, so listener callbacks run
     * outside the lock and may add or remove listeners.
     */
    final Set<StatusChangedEventListener> eventListeners = new HashSet<StatusChangedEventListener>();

    public void addEventListener(StatusChangedEventListener eventListener) {
        synchronized (eventListeners) {
            eventListeners.add(eventListener);
        }
    }

    public void removeEventListener(StatusChangedEventListener eventListener) {
        synchronized (eventListeners) {
            eventListeners.remove(eventListener);
        }
    }

    private Set<StatusChangedEventListener> copyEventListeners() {
        synchronized (eventListeners) {
            return new HashSet<StatusChangedEventListener>(eventListeners);
        }
    }

    private void notifyListenersAboutOfflineCacheStatus(boolean isEnabled) {
        for (StatusChangedEventListener listener : copyEventListeners()) {
            try {
                listener.onOfflineCacheEnabledChanged(isEnabled);
            } catch (Exception e) {
                logger.error("Exception in listener of onOfflineCacheEnabledChanged.", e);
            }
        }
    }

    private void notifyListenersAboutOfflineCacheClearRequested() {
        for (StatusChangedEventListener listener : copyEventListeners()) {
            try {
                listener.onOfflineCacheClearRequested();
            } catch (Exception e) {
                logger.error("Exception in listener of onOfflineCacheClearRequested.", e);
            }
        }
    }

    private void notifyListenersAboutQuarantineEnded() {
        for (StatusChangedEventListener listener : copyEventListeners()) {
            try {
                listener.onQuarantineEnded();
            } catch (Exception e) {
                logger.error("Exception in listener of onQuarantineEnded.", e);
            }
        }
    }

    /*
     * PUBLIC Exceptions
     */
    public static class OfflineCacheNotAccessibleForDeviceException extends Exception {
        public OfflineCacheNotAccessibleForDeviceException(String detailMessage) {
            super(detailMessage);
        }

        public OfflineCacheNotAccessibleForDeviceException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

}
