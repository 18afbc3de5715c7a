/*
 * Holds the names of two preference stores and the keys kept in them as shared constants; nothing
 * here reads or writes a value.
 */
package com.galravex.nemo.application;

public interface NemoPreferences {

    /**
     * Which keys go to which of these two stores is decided by the code that uses them.
     */
    String PREFERENCES = "com.galravex.nemo.preferences";
    String SECURE_PREFERENCES = "com.galravex.nemo.secpreferences";

    /**
     * These are compile-time constants inlined into callers, so changing a string requires
     * recompiling those callers, and the new string no longer matches entries saved under the old
     * one.
     */
    String SKIP_WELCOME_PAGE = "com.galravex.nemo.skipWelcomePage";
    String SESSION_ID = "com.galravex.nemo.sessionId";
    String PLAYING_QUEUE = "com.galravex.nemo.playingQueue";
    String CURRENT_PLAYING_INDEX = "com.galravex.nemo.currentPlayingIndex";
    String SHUFFLE_MODE = "com.galravex.nemo.shuffleMode";
    String REPEAT_MODE = "com.galravex.nemo.repeatMode";
    String NETWORK_ID = "com.galravex.nemo.networkId";
    String NETWORK_SSID = "com.galravex.nemo.networkSSID";
    String LAST_PAGE_INDEX = "com.galravex.nemo.last_page_index";
    String LAST_ACTIVITY_CLASS = "com.galravex.nemo.last_activity_class";
    String FORCE_OFFLINE = "com.galravex.nemo.forceOffline";

    String OFFLINE_USER_ID = "com.galravex.nemo.offlineCacheUserId";
    String OFFLINE_CACHE_QUARANTINE_MODE = "com.galravex.nemo.offlineCacheQuarantineMode";
    String OFFLINE_CACHE_STREAMING_ENABLED = "com.galravex.nemo.offlineCacheStreamingEnabled";
    String OFFLINE_CACHE_INITIAL_INFO_SHOWN = "com.galravex.nemo.offlineInitialInfoShown";
    String OFFLINE_CACHE_PLAYLIST_INFO_SHOWN = "com.galravex.nemo.offlinePlaylistInfoShown";
    String OFFLINE_CACHE_VALID_DATE = "com.galravex.nemo.offlineValidDate";
    /**
     * Unlike the other keys, this value lacks the nemo segment; the literal is what is stored,
     * whatever the constant name suggests.
     */
    String OFFLINE_CACHE_LAST_FULL_SYNC_TIME = "com.galravex.offlineCacheLastFullSyncTime";
    String OFFLINE_STORAGE_KIND = "com.galravex.nemo.offlineStorageKind";

    String DEBUG_FORCE_NTP_SYNC = "com.galravex.nemo.forceNTPSync";
    String DEBUG_OFFLINE_CACHE_MAX_TRACK_COUNT = "com.galravex.nemo.debugOfflineMaxTrackCount";
    String DEBUG_OFFLINE_CACHE_EXPIRATION_DAYS_COUNT = "com.galravex.nemo.debugOfflineExpirationDaysCount";
    String DEBUG_OFFLINE_CACHE_NEXTCHECK_DAYS = "com.galravex.nemo.debugOfflineNextCheckDaysCount";

    String REGISTERED_MAC = "com.galravex.nemo.REGISTERED_MAC";
    String LOGGED_USING_NEW_METHOD = "com.galravex.nemo.LOGGED_USING_NEW_METHOD";
    String MRC_IP = "com.galravex.nemo.mrcIp";
    String MUSIC_QUALITY = "com.galravex.nemo.MUSIC_QUALITY";
    String CACHE_WIFI_ONLY = "com.galravex.nemo.cacheWifiOnly";

    String BLUETOOTH_OVERLAY_SHOWN = "com.galravex.nemo.bluetoothOverlayShown";
    /**
     * The stored string differs from the constant name, so code should always refer to the
     * constant, never retype the literal.
     */
    String STREAMING_OVERLAY_SHOWN = "com.galravex.nemo.streamingOverlayWithCaskeidIcon";

    String STEREO_PAIRING_TUTORIAL_SHOWN = "com.galravex.nemo.stereoPairingTutorialShown";
    String TOUR_SHOWN = "com.galravex.nemo.tourShown";
}
