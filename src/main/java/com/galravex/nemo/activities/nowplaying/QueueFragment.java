/*
 * Shows the now-playing queue as a list, marks the item that is playing, and lets a tap switch
 * playback to another item. Once the views are bound, afterViews marks the fragment ready,
 * subscribes to user events and builds the adapter. The adapter gets a context-menu handler that
 * combines track, episode and local-track handlers. updateQueue pulls the queue and the current
 * index from NowPlayingService, and it runs again on login changes and when the persisted queue is
 * restored. User events stay subscribed until the view is destroyed, but restore events arrive
 * only while the fragment is resumed.
 */
package com.galravex.nemo.activities.nowplaying;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.PersistentPlayingQueueService;
import com.galravex.nemo.services.nowplaying.PlayingQueueRestoreListener;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.episode.EpisodeContextAction;
import com.galravex.nemo.widget.contextmenu.episode.EpisodeContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.localtrack.LocalTrackContextAction;
import com.galravex.nemo.widget.contextmenu.localtrack.LocalTrackContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.mediaitem.MediaItemContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.track.TrackContextMenuHandler;
import com.galravex.nemo.widget.tracklist.PlayedMediaItemListAdapter;
import com.melsavia.android.widget.list.OnObjectClickAdapterViewListener;
import com.melsavia.android.widget.list.OnObjectClickListener;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName = "actv_now_playing_queue_fragment")
public class QueueFragment extends BaseNemoFragment implements UserService.UserEventListener,
        PlayingQueueRestoreListener {

    private static final Logger logger = LoggerFactory.getLogger(QueueFragment.class);

    @ViewById
    ListView nowPlayingTracksList;

    @Bean
    PersistentPlayingQueueService playingQueueService;

    @Bean
    FavouritesService favouritesService;

    @Bean
    APIService apiService;

    @Bean
    OnDemandService onDemandService;

    @Bean
    UserService userService;

    @Bean
    NowPlayingService nowPlayingService;

    @Bean
    PureMusicService pureMusicService;

    PlayedMediaItemListAdapter mediaItemsListAdapter;

    /**
     * Guards updateQueue, which does nothing until afterViews has run and the list and adapter
     * exist.
     */
    boolean isInitialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        // Set before initMediaItemsList, because the updateQueue call at the end of that method
        // would otherwise be skipped by the flag check.
        isInitialized = true;
        userService.registerEventsListener(this);
        initMediaItemsList();
    }

    private void initMediaItemsList() {
        // Without an attached activity, no adapter or click listener is set up.
        if (getActivity() != null) {
            // Built from three handlers: the track handler, an episode handler limited to the
            // ONDEMAND and SHARE actions, and a local-track handler limited to the ALBUM action.
            MediaItemContextMenuHandler mediaItemContextMenuHandler = new MediaItemContextMenuHandler(
                    getSherlockActivity(),
                    new TrackContextMenuHandler(getSherlockActivity(), favouritesService, apiService, userService, pureMusicService, true),
                    new EpisodeContextMenuHandler(getSherlockActivity(), onDemandService, apiService, new ContextAction[] {
                            EpisodeContextAction.ONDEMAND,
                            EpisodeContextAction.SHARE
                    }),
                    new LocalTrackContextMenuHandler(getSherlockActivity(),
                            new ContextAction[] {
                                    LocalTrackContextAction.ALBUM
                            }));
            mediaItemsListAdapter = new PlayedMediaItemListAdapter(getActivity(),
                    nowPlayingService,
                    mediaItemContextMenuHandler);
            nowPlayingTracksList.setAdapter(mediaItemsListAdapter);
            // Each click is turned into the clicked MediaItem. The host activity must be a
            // NowPlayingActivity, or the cast throws ClassCastException.
            nowPlayingTracksList.setOnItemClickListener(new OnObjectClickAdapterViewListener<MediaItem>(new OnObjectClickListener<MediaItem>() {

                @Override
                public void onObjectClick(MediaItem item) {
                    logger.debug("Track: {}  CLICKED!", item.getTitle());
                    ((NowPlayingActivity) getActivity()).onChangeTrack(item);
                }
            }));
            updateQueue();

        }
    }

    /**
     * Replaces the adapter data with the current queue, then checks the row at the playing index
     * and scrolls the list to it. For example, index 3 checks and scrolls to the fourth row.
     */
    public void updateQueue() {
        if (isInitialized) {
            List<MediaItem> mediaItems = nowPlayingService.getPlayedMediaItems();

            mediaItemsListAdapter.updateData(mediaItems);

            int playedIndex = nowPlayingService.getCurrentlyPlayedMediaItemIndex();
            nowPlayingTracksList.setItemChecked(playedIndex, true);
            nowPlayingTracksList.setSelection(playedIndex);
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void onUserLoggedInStateChanged(boolean isLoggedIn) {
        // Any change in login state triggers a full refresh of the list.
        updateQueue();
    }

    @Override
    public void onUserLoggedOut() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so restore notifications reach this fragment only while it is
        // resumed.
        playingQueueService.registerPlayingQueueRestoredListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        playingQueueService.unregisterPlayingQueueRestoredListener(this);
    }

    @Override
    public void onPlayingQueueRestored() {
        // Refreshes the list when the queue service reports that the queue has been restored.
        updateQueue();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in afterViews. afterViews runs again each time the view is
        // recreated, so the two calls stay balanced.
        userService.unregisterEventListener(this);
        super.onDestroyView();
    }

}
