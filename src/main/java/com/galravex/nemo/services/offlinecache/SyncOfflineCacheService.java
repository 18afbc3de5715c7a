/*
 * Keeps offline-cached playlists in line with the playlists fetched from FlowPlaylistsService.
 * synchronizePlaylists lets one run through at a time and skips the run while the app is in the
 * background. The work runs on a background thread: it cancels the pending alarm, syncs, and
 * schedules the next alarm. Each alarm broadcasts SYNC_ALERT_ACTION to the receiver registered in
 * afterInject, which calls synchronizePlaylists again. Visibility events from
 * ActivityCounterService start this loop with a one-minute alarm or stop it. The time of the last
 * full sync is kept in shared preferences.
 */
package com.galravex.nemo.services.offlinecache;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.ActivityCounterService;
import com.galravex.nemo.services.ExceptionHandler;
import com.galravex.nemo.services.FlowPlaylistsService;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Synchronize all playlists and tracks with application cache
 */
@EBean(scope = Scope.Singleton)
public class SyncOfflineCacheService implements ActivityCounterService.ActivityVisibleEventListener {

    /**
     * Both periods are in milliseconds: 60,000 ms (one minute) applies when the app becomes
     * visible, and 300,000 ms (five minutes) applies after each finished sync.
     */
    private static final long SHORT_SYNC_PERIOD = 60 * 1000;
    private static final long SYNC_PERIOD = 5 * 60 * 1000;

    /**
     * 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which is two days. The product still fits in int
     * arithmetic before it is widened to long.
     */
    private static final long FULL_SYNC_PERIOD = 2 * 24 * 60 * 60 * 1000;

    public static final String SYNC_ALERT_ACTION = "com.galravex.nemo." + "SYNC_PLAYLISTS";
    
    private static final Logger logger = LoggerFactory.getLogger(SyncOfflineCacheService.class);

    @RootContext
    Context context;

    @Bean
    OfflineCacheService offlineCacheService;

    @Bean
    OfflineCacheStatusService offlineCacheStatusService;

    @Bean
    FlowPlaylistsService flowPlaylistsService;

    @Bean
    DataFetchManagerService dataFetchManagerService;

    @Bean
    APIService apiService;

    @Bean
    ExceptionHandler exceptionHandler;

    @Bean
    ActivityCounterService activityCounterService;

    /**
     * Reads and writes happen only inside syncLock blocks. The flag is set on entry and cleared
     * either on the background early return or when the background run ends.
     */
    private Boolean isSyncInProgress = false;

    private final Object syncLock = new Object();

    @AfterInject
    protected void afterInject() {
        // Registration makes onApplicationVisibilityChanged receive the foreground and background
        // events that start or stop the alarm loop.
        activityCounterService.registerEventsListener(this);
        // The sync alarms broadcast SYNC_ALERT_ACTION to this app only.
        BroadcastReceiver syncAlarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synchronizePlaylists();
            }
        };
        // On API 33 and later, RECEIVER_NOT_EXPORTED is passed so that only broadcasts from this
        // app reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(syncAlarmReceiver, new IntentFilter(SYNC_ALERT_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(syncAlarmReceiver, new IntentFilter(SYNC_ALERT_ACTION));
        }
    }

    public void synchronizePlaylists() {

        // The check and the set share one lock so that two concurrent callers cannot both start a
        // sync.
        synchronized (syncLock) {
            if (isSyncInProgress) {
                logger.debug("synchronizePlaylists already running");
                return;
            }
            isSyncInProgress = true;
        }
        
        // do not sync if application is in background
        if(!activityCounterService.isApplicationVisible()){
            logger.debug("application in background -> stop sync");
            synchronized (syncLock) {
                isSyncInProgress = false;
            }
            return;
        }

        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {

                exceptionHandler.run(new Runnable() {
                    @Override
                    public void run() {
                        // The old alarm is dropped first and the new one is set only after the
                        // sync, so the next five-minute period counts from the end of this run.
                        cancelPreviousSyncAlarm();
                        internalPlaylistSynchronization();
                        // setSyncAlarm() schedules nothing when the API is unavailable or offline
                        // caching is off, which ends the loop until the app becomes visible again.
                        setSyncAlarm();
                    }
                });

                synchronized (syncLock) {
                    isSyncInProgress = false;
                }
            }
        });
    }

    private void internalPlaylistSynchronization() {

        logger.debug("Run synchronize playlists");

        // Both early returns leave the cache and the stored full-sync time unchanged.
        if (!apiService.isAvailable()) {
            logger.debug("Synchronization will not be executed. Api is not available.");
            return;
        }

        if (!offlineCacheStatusService.isOfflineCacheEnabled()) {
            logger.debug("Synchronization will not be executed. Offline streaming is disabled.");
            return;
        }

        // Do synchronization

        Set<String> currentPlaylistIds = new HashSet<String>();

        List<Playlist> flowPlaylists;

        // A failure returns before the removal step. Otherwise the empty set of current IDs would
        // cause every cached playlist to be removed.
        try {
            flowPlaylists = flowPlaylistsService.getPlaylists();
        } catch (Exception e) {
            logger.warn("Exception catched on getting playlists from libflowapi: {}. Playlist synchronization stopped", e.getMessage());
            return;
        }

        // The full-sync decision is computed once, so every playlist in this run shares it.
        boolean needFullSync = needFullSync();

        // Only playlists that already have a cache entry are updated. Playlists that are new on
        // the server are not added here.
        for (Playlist flowPlaylist : flowPlaylists) {

            currentPlaylistIds.add(flowPlaylist.getPlaylistID());

            PlaylistCacheEntity cachedPlaylist = offlineCacheService.getOfflinePlaylist(flowPlaylist.getPlaylistID());

            if (cachedPlaylist != null) {

                // When a full sync is due, each cached playlist is updated, including those in
                // CACHE_STATE_NONE that needUpdate would skip.
                if (needUpdate(flowPlaylist, cachedPlaylist) || needFullSync) {

                    logger.debug("synchronize playlist {}", flowPlaylist.getPlaylistID());
                    offlineCacheService.updatePlaylist(flowPlaylist, flowPlaylist.getTracks());
                    
                }
                else {
                    logger.debug("playlist is up to date {}", flowPlaylist.getPlaylistID());
                }

            }

        }

        // The full-sync time is stored only after the loop finishes, so a run that stops early is
        // retried as a full sync next time.
        if (needFullSync) {
            setLastSyncTime(System.currentTimeMillis());
        }

        // Remove nonexistent playlists

        List<PlaylistCacheEntity> cachedPlaylists = offlineCacheService.getOfflinePlaylists();

        // Any cached playlist whose ID is missing from the fetched list is removed. A successful
        // fetch that returns an empty list therefore removes all cached playlists.
        for (PlaylistCacheEntity cachedPlaylist : cachedPlaylists) {
            if (!currentPlaylistIds.contains(cachedPlaylist.getPlaylistID())) {
                // Remove playlist
                logger.debug("remove playlist from offline cache{}", cachedPlaylist.getPlaylistID());
                offlineCacheService.removePlaylistFromCache(cachedPlaylist);
            }
        }

        // The data fetch service is restarted only when it is idle and some tracks have failed
        // recently.
        if (!dataFetchManagerService.isDataFetchServiceWorking() && offlineCacheService.hasRecentlyFailedTracks()) {
            dataFetchManagerService.setStarted(true);
        }

    }

    /**
     * Update IDs are compared as numbers. For example, a server ID of "12" against a cached "10"
     * gives true, and "10" against "10" gives false. An unparsable server ID becomes 0 and always
     * forces an update.
     */
    private boolean needUpdate(Playlist flowPlaylist, PlaylistCacheEntity cachedPlaylist) {

        if (cachedPlaylist.getCacheState() == OfflineCacheState.CACHE_STATE_NONE) {
            // This playlist is not set offline cached. We don't want to synchronize this.
            return false;
        }

        long updateIDLocalLong = tryParseLong(flowPlaylist.getUpdateID());
        long updateIDCachedLocalLong = tryParseLong(cachedPlaylist.getUpdateID());

        // Playlist has to be updated if we can't read the ID from this playlist or if the ID is greater than the one saved for this cached playlist.
        return ((updateIDLocalLong == 0) || (updateIDLocalLong > updateIDCachedLocalLong));

    }

    /**
     * The default of 0 makes the first run a full sync, since the current time minus 0 is far
     * beyond two days.
     */
    private long getLastSyncTime() {
        SharedPreferences prefs = context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE);
        return prefs.getLong("com.galravex.offlineCacheLastFullSyncTime", 0);
    }

    private void setLastSyncTime(long time) {
        SharedPreferences prefs = context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE);
        prefs.edit().putLong("com.galravex.offlineCacheLastFullSyncTime", time).apply();
    }

    private boolean needFullSync() {

        long now = System.currentTimeMillis();

        long lastFullSyncTime = getLastSyncTime();

        boolean result;
        // The comparison is strict, so a gap of exactly 172,800,000 ms does not yet trigger a full
        // sync.
        if (now - lastFullSyncTime > FULL_SYNC_PERIOD) {
            logger.debug("needFullSync -> Full sync needed");
            result = true;
        }
        else {
            logger.debug("needFullSync -> Full sync not needed");
            result = false;
        }

        return result;
    }

    /**
     * Returns 0 for a null, empty, non-numeric or out-of-range string, because Long.parseLong
     * throws for each of these. A real ID of 0 cannot be told apart from these cases.
     */
    private long tryParseLong(String updateID) {
        long updateIDLocalLong = 0;

        try {

            updateIDLocalLong = Long.parseLong(updateID);
        } catch (Exception e) {
            // ok - ignore
        }

        return updateIDLocalLong;
    }

    private void setSyncAlarm() {

        if (apiService.isAvailable() && offlineCacheStatusService.isOfflineCacheEnabled()) {
            setSyncAlarm(SYNC_PERIOD);
        }
    }

    private void setSyncAlarm(long time) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The same action and request code 0 are used in every call, so the new PendingIntent
        // replaces the earlier one, and AlarmManager replaces any alarm set with a matching
        // intent.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(SYNC_ALERT_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);

        // The time is wall-clock based to match RTC_WAKEUP. For example, the current time plus
        // 300,000 ms is five minutes ahead.
        long nextAlarm = new Date().getTime() + time;
        
        am.set(AlarmManager.RTC_WAKEUP, nextAlarm, sender);
        logger.debug("set next sync on {}", nextAlarm);
    }

    private void cancelPreviousSyncAlarm() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The intent is built exactly as in setSyncAlarm so that cancel matches the alarm
        // scheduled there.
        PendingIntent sendercancel = PendingIntent.getBroadcast(context, 0, new Intent(SYNC_ALERT_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(sendercancel);
        logger.debug("cancel existing alarms");
    }

    @Override
    public void onApplicationVisibilityChanged(boolean visible) {
        // The one-minute alarm reaches synchronizePlaylists, which then continues on the
        // five-minute period. In the background no alarm stays pending, and synchronizePlaylists
        // would refuse to run anyway.
        if(visible){
            // clear previous alarms
            cancelPreviousSyncAlarm();
            // set a short sync alarm while application is in foreground
            setSyncAlarm(SHORT_SYNC_PERIOD);
        }else{
            // clear alarm when application is in background
            cancelPreviousSyncAlarm();
        }
    }
}
