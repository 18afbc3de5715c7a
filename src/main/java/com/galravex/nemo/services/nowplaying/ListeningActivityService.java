/*
 * Records listening activity for media items and reports it to the server. startListeningActivity
 * picks one of two handlers. For an offline-cached track, the handler writes start and stop times
 * into a local store through ListeningActivityDao. When the API is reachable, the server-side
 * activity is started on a background thread, and the caller gets a placeholder whose stop() waits
 * until that start has arrived. Stored offline entries are sent in one batch, oldest first, after
 * each offline stop and whenever the user logs in; the store is then cleared. The service object's
 * monitor is shared by the batch send and by the save of a new offline entry.
 */
package com.galravex.nemo.services.nowplaying;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.activity.ActivityHandler;
import com.galravex.flow.client.activity.ListeningActivities;
import com.galravex.flow.client.activity.ListeningActivitiesHelper;
import com.galravex.flow.client.activity.ListeningActivityHelper;
import com.galravex.flow.client.activity.TrackActivitySource;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.datamodel.offlinecache.OfflineListeningCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.ExceptionHandler;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.mediaitem.LRMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.ODEpisodeMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PSMediaItem;
import com.galravex.nemo.services.offlinecache.dao.BaseDao;
import com.galravex.nemo.services.offlinecache.dao.ListeningActivityDao;
import com.galravex.nemo.services.util.ThreadUtil;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance serves the whole app, and its monitor is also taken by OfflineListeningActivity
 * while saving.
 */
@EBean(scope = Scope.Singleton)
public class ListeningActivityService implements UserService.UserEventListener {

    private static final Logger logger = LoggerFactory.getLogger(ListeningActivityService.class);

    @Bean
    APIService apiService;
    @Bean
    ListeningActivityDao activityDao;
    @Bean
    UserService userService;
    @Bean
    ExceptionHandler exceptionHandler;

    /**
     * Registers for login changes once the dependencies are set, so that a login triggers a flush
     * of stored offline activities.
     */
    @AfterInject
    public void afterInject() {
        userService.registerEventsListener(this);
    }

    /**
     * Returns the handler the player must stop when playback ends. Returns null when the item is
     * not an offline-cached track and the API is unavailable. The online handler is returned
     * before the server has started anything; the real ActivityHandler is attached later through
     * setStarted.
     */
    public ActivityHandler startListeningActivity(final MediaItem mediaItem) {
        ActivityHandler listeningActivity = null;
        // Offline-cached tracks are always recorded locally, even when the API is reachable.
        if (mediaItem instanceof PMTrackCacheEntityMediaItem && ((PMTrackCacheEntityMediaItem)mediaItem).isOfflineCached()) { // cached stuff
            final OfflineListeningActivity offlineListeningActivity = new OfflineListeningActivity(activityDao, this, userService.hasUnlimitedTracksPermission());
            listeningActivity = offlineListeningActivity;
            offlineListeningActivity.setStarted((PMTrackCacheEntityMediaItem)mediaItem);
            logger.debug("Thread to cached startListeningActivity started");   
        } else if (apiService.isAvailable()) { // online stuff
            final OnlineListeningActivity onlineListeningActivity = new OnlineListeningActivity(apiService);
            listeningActivity = onlineListeningActivity;
            logger.debug("Start thread to online startListeningActivity");
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The start is sent one second after playback begins, and availability and
                    // login are checked again after the wait.
                    ThreadUtil.sleep(1000);
                    
                    // it may have changed meanwhile
                    if (!apiService.isAvailable() || !userService.isLoggedIn()) {
                        // Returning here leaves the placeholder without a handler, so its later
                        // stop() sends nothing.
                        return;
                    }
                    
                    logger.debug("Before invoking online startListeningActivity");
                    // May return null, for example for a cache entity with no wrapped track;
                    // setStarted(null) then turns stop into a no-op.
                    ActivityHandler actHler = internalStartListeningActivity(mediaItem);
                    onlineListeningActivity.setStarted(actHler);
                    logger.debug("After invoking online startListeningActivity");
                }
            });
            logger.debug("Thread to online startListeningActivity started");
        }
        return listeningActivity;
    }
    
    /**
     * Synchronized on the service, the same monitor OfflineListeningActivity holds while saving.
     * Without this, a row saved between findAll and removeAll would be deleted unsent.
     */
    private synchronized void sendOfflineListeningActivities() {
        if (!apiService.isAvailable() || !userService.isLoggedIn()) {
            return;
        }

        exceptionHandler.run(new Runnable() {
            @Override
            public void run() {
                // get cached activities
                List<OfflineListeningCacheEntity> cachedListeningActivities = activityDao.findAll(BaseDao.SortOrder.asc("TIME_STARTED"));
                
                // Rows arrive sorted by start time, oldest first, and all of them go out in a
                // single saveOfflineListeningActivities call.
                if (cachedListeningActivities!=null && cachedListeningActivities.size()>0) {
                    logger.debug("Send {} previous offline listening activities",cachedListeningActivities.size());
                    
                    // send them
                    Client client = apiService.getClient();
                    ListeningActivities activities = ListeningActivitiesHelper.newListeningActivities( client );
                    for (OfflineListeningCacheEntity cached : cachedListeningActivities) {
                        activities.add(cached.getFlowListeningActivity(client));
                    }
                    // If this call throws, removeAll below is skipped, so the rows stay stored for
                    // a later attempt.
                    apiService.getApi().saveOfflineListeningActivities(activities);
                }
                // Also runs when nothing was found, so every pass that gets this far ends with an
                // empty store.
                activityDao.removeAll();
                logger.debug("Sended {} previous offline listening activities",cachedListeningActivities!=null?cachedListeningActivities.size():0);
            }
        });
    }
    
    /**
     * Availability and login are checked here before posting and again inside
     * sendOfflineListeningActivities, since either can change before the task runs.
     */
    public void sendOfflineListeningActivitiesInBackground() {
        logger.debug("Attempt to send offline listening activities");
        if (apiService.isAvailable() && userService.isLoggedIn()) {            
	        BackgroundExecutor.execute(new Runnable() {
	            @Override
	            public void run() {
	                sendOfflineListeningActivities();
	            }
	        });
        }
    }

    /**
     * Dispatches by item type to the matching ListeningActivityHelper overload. Returns null for
     * any other type, for a cache entity when the API is unavailable, or when the entity wraps no
     * track.
     */
    private ActivityHandler internalStartListeningActivity(final MediaItem mediaItem) {
        ActivityHandler listeningActivity = null;
        if (mediaItem instanceof LRMediaItem || mediaItem instanceof PSMediaItem) {
            listeningActivity = ListeningActivityHelper.startListeningActivity(apiService.getClient(), (ContentItem)mediaItem.getWrappedObject());
        } else if (mediaItem instanceof ODEpisodeMediaItem) {
            listeningActivity = ListeningActivityHelper.startListeningActivity(apiService.getClient(), (Episode)mediaItem.getWrappedObject());
        } else if (mediaItem instanceof PMTrackMediaItem) {
            TrackActivitySource trackActivitySource = getActivitySourceForPMTrack((PMTrackMediaItem)mediaItem);
            logger.debug( "trackActivitySource=" + trackActivitySource );
            listeningActivity = ListeningActivityHelper.startListeningActivity(apiService.getClient(), (Track)mediaItem.getWrappedObject(), trackActivitySource);
        } else if (mediaItem instanceof PMTrackCacheEntityMediaItem && apiService.isAvailable()) {
            PMTrackCacheEntityMediaItem cacheEntityMediaItem = (PMTrackCacheEntityMediaItem) mediaItem;
            TrackCacheEntity track = (TrackCacheEntity) cacheEntityMediaItem.getWrappedObject();
            if (track.hasWrappedObject()) {
                Track flowTrack = track.getWrappedObject();
                // A cache entity reaches this method only when it is not offline cached, so its
                // source comes from the preview flag, never OFFLINE.
                TrackActivitySource trackActivitySource = getActivitySourceForPMTrack(cacheEntityMediaItem);
                logger.debug( "trackActivitySource=" + trackActivitySource );
                listeningActivity = ListeningActivityHelper.startListeningActivity(apiService.getClient(), flowTrack, trackActivitySource);
            }
        }
        return listeningActivity;
    }
    
    /**
     * Overload for plain tracks; which overload runs is decided by the argument's declared type.
     */
    private static TrackActivitySource getActivitySourceForPMTrack(PMTrackMediaItem pmTrackMediaItem) {
        return getActivitySourceForTrack(pmTrackMediaItem.getWrappedObject(), pmTrackMediaItem.isStreamingUrl());
    }
    
    /**
     * Offline-cached entries always report OFFLINE; otherwise a non-preview entry counts as
     * streaming.
     */
    private static TrackActivitySource getActivitySourceForPMTrack(PMTrackCacheEntityMediaItem pmTrackMediaItem) {
        TrackCacheEntity track = (TrackCacheEntity) pmTrackMediaItem.getWrappedObject();
        return pmTrackMediaItem.isOfflineCached() ? TrackActivitySource.OFFLINE : getActivitySourceForTrack(track, !pmTrackMediaItem.isPreview());
    }
    
    /**
     * Streaming tracks with no purchase date, or with a date at epoch zero, count as UNLIMITED:
     * new Date(0) gives getTime()==0 and so UNLIMITED, while any other date gives PURCHASED.
     * Non-streaming plays are PREVIEW.
     */
    private static TrackActivitySource getActivitySourceForTrack(Track track, boolean isStreamingUrl) {
        TrackActivitySource ret;
        if (isStreamingUrl) {
            Date purchased = track.getPurchaseDate();
            ret = purchased == null || purchased.getTime() == 0L ? TrackActivitySource.UNLIMITED : TrackActivitySource.PURCHASED;
        }
        else {
            ret = TrackActivitySource.PREVIEW;
        }
        return ret;
    }

    @Override
    public void onUserLoggedInStateChanged(boolean loggedIn) {
        // Only a login triggers the flush; logout does nothing here.
        if (loggedIn) {
            sendOfflineListeningActivitiesInBackground();
        }
    }

    @Override
    public void onUserLoggedOut() {}
    
    /**
     * Handler for offline-cached plays. setStarted fills a cache entity in memory, and stop saves
     * it with a stop time and then asks the service to flush.
     */
    public static class OfflineListeningActivity implements ActivityHandler {

        /**
         * Null until setStarted runs; stop does nothing while it is null.
         */
        OfflineListeningCacheEntity cacheEntity;
        ListeningActivityDao activityDao;
        ListeningActivityService listeningActivityService;
        boolean hasUnlimitedTracksPermission;
        
        public OfflineListeningActivity(ListeningActivityDao activityDao, ListeningActivityService listeningActivityService, boolean hasUnlimitedTracksPermission) {
            this.activityDao = activityDao;
            this.listeningActivityService = listeningActivityService;
            this.hasUnlimitedTracksPermission = hasUnlimitedTracksPermission;
        }

        /**
         * Copies the merchant, track and album ids and the current time in milliseconds; the
         * source is OFFLINE for offline-cached items.
         */
        public synchronized void setStarted(PMTrackCacheEntityMediaItem trackCacheEntityMedia) {
            logger.debug("OfflineListeningActivity started");
            TrackCacheEntity trackCacheEntity = (TrackCacheEntity) trackCacheEntityMedia.getWrappedObject();
            cacheEntity = new OfflineListeningCacheEntity();
            cacheEntity.setMerchantId(trackCacheEntity.getMerchantID());
            cacheEntity.setMerchantTrackId(trackCacheEntity.getMerchantTrackID());
            cacheEntity.setMerchantAlbumId(trackCacheEntity.getAlbumMerchantAlbumId());
            cacheEntity.setTimeStarted(new Date().getTime());
            TrackActivitySource trackActivitySource = getActivitySourceForPMTrack(trackCacheEntityMedia);
            logger.debug( "trackActivitySource=" + trackActivitySource );
            cacheEntity.setActivitySource(trackActivitySource);
        }
        
        /**
         * @see com.galravex.flow.client.activity.ActivityHandler#stop()
         */
        @Override
        public synchronized void stop() {
            innerStop();
        }

        private void innerStop() {
            // Saves only after setStarted has recorded a positive start time.
            if (activityDao!=null && cacheEntity!=null && cacheEntity.getTimeStarted()>0) {
                BackgroundExecutor.execute(new Runnable() {                    
                    @Override
                    public void run() {
                        // The stop time is taken after this one-second wait, so it lands about a
                        // second after the stop() call.
                        ThreadUtil.sleep(1000);
                        cacheEntity.setTimeStopped(new Date().getTime());
                        
                        try {
                            // Holds the service's monitor, the one sendOfflineListeningActivities
                            // is synchronized on, so the save cannot fall between that method's
                            // read and its clear.
                            synchronized (listeningActivityService) {
                                activityDao.save(cacheEntity);
                            }
                            logger.debug("Saved offlinelisteningactivity track:{}, start:{}, stop:{}", cacheEntity.getMerchantTrackId(), cacheEntity.getTimeStarted(), cacheEntity.getTimeStopped());
                            // Each saved entry prompts a flush, which sends it at once if the API
                            // is available and the user is logged in.
                            listeningActivityService.sendOfflineListeningActivitiesInBackground();
                        } catch (Exception e) {
                            // A failed save is only logged, and that play is then not recorded.
                            logger.warn("Cant save offline listening activity", e);
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Placeholder returned before the server-side start exists. setStarted and stop are
     * synchronized on this object. A stop that arrives before setStarted is remembered and carried
     * out when setStarted runs; a stop that arrives after it is sent straight away.
     */
    public static class OnlineListeningActivity implements ActivityHandler {
    
        ActivityHandler activityHandler = null;
        /**
         * Set by the first stop(); any later stop() call is ignored.
         */
        boolean stopRequested = false;
        final APIService apiService;
        
        public OnlineListeningActivity(APIService apiService) {
            this.apiService = apiService;
        }
    
        public synchronized void setStarted(ActivityHandler activityHandler) {
            logger.debug("OnlineListeningActivity started");
            this.activityHandler = activityHandler;
            
            // Handles a stop() that ran before the background start finished.
            if (stopRequested) {
                logger.debug("     ... but stop was just requested. Invoking stop");
                innerStop();
            }
        }
        
        /**
         * @see com.galravex.flow.client.activity.ActivityHandler#stop()
         */
        @Override
        public synchronized void stop() {
            // remember being interrupted but wait calling this method until the activity was actually started so it can be stopped as well
            if (!stopRequested) {
                stopRequested = true;
                innerStop();
            }
        }
        
        private void innerStop() {
            // Null when no server activity was started, and nothing is sent then.
            if (activityHandler!=null) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // If the API is unavailable when the task runs, no stop is sent.
                        if (apiService.isAvailable()) {
                            logger.debug("ActivityHandler.stop - before");
                            ThreadUtil.sleep(1000);
                            activityHandler.stop();
                            logger.debug("ActivityHandler.stop - after");
                        }
                    }
                });
            }
        }
    }

}
