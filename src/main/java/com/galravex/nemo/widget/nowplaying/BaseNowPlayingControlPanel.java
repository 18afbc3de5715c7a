/*
 * Keeps a player panel in step with the now-playing service and turns its button, click and
 * seek-bar events into service calls. The AndroidAnnotations-generated subclass binds the views,
 * beans and handlers, and afterViews then fills the panel once. The activity must call
 * onActivityResume and onActivityPause in pairs. Resume registers five listeners with four
 * services, refreshes everything and starts a once-a-second progress loop; pause undoes all of it.
 * Between the two, player, transition, favourite, queue and unplayable-content events each refresh
 * the parts they touch through the update methods, which skip views the layout lacks.
 */
package com.galravex.nemo.widget.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.SeekBarProgressChange;
import com.googlecode.androidannotations.annotations.SeekBarTouchStart;
import com.googlecode.androidannotations.annotations.SeekBarTouchStop;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.common.ActivityEventListener;
import com.galravex.nemo.activities.nowplaying.PureStreamActivity_;
import com.galravex.nemo.activities.playlist.PlaylistHelper;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.application.config.PlaylistsConfig;
import com.galravex.nemo.application.config.ShareConfig;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.UnplayableTracksHelperService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.MediaPlayerException;
import com.galravex.nemo.services.nowplaying.MediaPlayerService;
import com.galravex.nemo.services.nowplaying.NowPlayingEventsListener;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.PersistentPlayingQueueService;
import com.galravex.nemo.services.nowplaying.PlayerTransitionListener;
import com.galravex.nemo.services.nowplaying.PlayingQueueRestoreListener;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.util.ShareHelper;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.util.FormatTimeUtil;
import com.calnevia.purelounge.R;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controls and state of the played media item, shared by the full player panel and the small
 * panel at the bottom of the screens. Subclasses give the layout; every view is optional, so a
 * layout holds only the controls it shows.
 * <p>
 * While its activity is resumed (see {@link ActivityEventListener}) the panel follows the player,
 * the favourites, the restored queue and unplayable-content notices, and moves the progress every
 * second while playing.
 */
@EViewGroup
public abstract class BaseNowPlayingControlPanel extends RelativeLayout implements ActivityEventListener,
        NowPlayingEventsListener, FavouritesService.FavEventListener, PlayingQueueRestoreListener,
        UnplayableTracksHelperService.UnplayableContentListener {

    private static final Logger logger = LoggerFactory.getLogger(BaseNowPlayingControlPanel.class);

    /**
     * Delay between progress refreshes while something plays.
     */
    private static final long PROGRESS_UPDATE_INTERVAL_MS = 1000;

    /**
     * The configs are set during construction by init, before the generated subclass binds views,
     * so they are ready when afterViews first runs updateButtons.
     */
    @Inject
    FavouritesConfig favouritesConfig;

    @Inject
    PlaylistsConfig playlistsConfig;

    @Inject
    ShareConfig shareConfig;

    /**
     * Beans are set by the generated subclass before afterViews runs.
     */
    @Bean
    protected NowPlayingService nowPlayingService;

    @Bean
    protected UserService userService;

    @Bean
    protected APIService apiService;

    @Bean
    protected ShareHelper shareHelper;

    @Bean
    protected FavouritesService favouritesService;

    @Bean
    protected NetworkStateService networkStateService;

    @Bean
    protected UnplayableTracksHelperService unplayableTracksHelperService;

    @Bean
    protected PersistentPlayingQueueService playingQueueService;

    @ViewById
    protected ViewGroup nowPlayingControlsBlock;

    @ViewById
    protected ImageButton playPauseButton;

    @ViewById
    protected ImageButton prevButton;

    @ViewById
    protected ImageButton nextButton;

    @ViewById
    protected ImageButton shuffleButton;

    @ViewById
    protected ImageButton repeatButton;

    @ViewById
    protected ImageButton favouriteButton;

    @ViewById
    protected ImageButton playlistButton;

    @ViewById
    protected ImageButton shareButton;

    @ViewById
    protected ImageButton pureStreamButton;

    /**
     * Spinner shown while the service reports a transition in progress.
     */
    @ViewById
    protected ProgressBar stateChangingIndicator;

    /**
     * Time, seek bar and duration of items that have an end.
     */
    @ViewById
    protected LinearLayout currentStatusBlock;

    @ViewById
    protected SeekBar seekBar;

    @ViewById
    protected TextView currentPlayingTimeTextView;

    @ViewById
    protected TextView durationTextViewSeparator;

    @ViewById
    protected TextView durationTextView;

    /**
     * Live or buffering state of endless streams, such as radio.
     */
    @ViewById
    protected LinearLayout radioStatusBlock;

    @ViewById
    protected ImageView radioLiveImage;

    @ViewById
    protected ImageView radioBufferingAnimatedImage;

    @ViewById
    protected TextView bufferingOrLiveTextView;

    @ViewById
    protected PreviewView previewView;

    @ViewById
    protected ViewGroup offlineModeView;

    @ViewById
    protected TextView offlineModeMessage;

    @ViewById
    protected ViewGroup mediaErrorView;

    @ViewById
    protected TextView playedMediaErrorMessage;

    @ViewById
    protected ViewGroup unplayableContentView;

    /**
     * Set while the user drags the seek bar, so the progress updates do not move it.
     */
    private boolean isSeekBarTouched = false;

    /**
     * True from onActivityResume until onActivityPause; the progress loop only posts its next run
     * while it is set.
     */
    private boolean isActivityResumed = false;

    /**
     * Routes the service's transition callbacks to the panel's public onTransitionStarted and
     * onTransitionFinished.
     */
    private final PlayerTransitionListener playerTransitionListener = new PlayerTransitionListener() {

        @Override
        public void onTransitionStarted(MediaPlayerService.PlayerState transitionPlayerState) {
            BaseNowPlayingControlPanel.this.onTransitionStarted();
        }

        @Override
        public void onTransitionFinished(MediaPlayerService.PlayerState transitionPlayerState) {
            BaseNowPlayingControlPanel.this.onTransitionFinished();
        }
    };

    /**
     * Each run refreshes the progress and asks scheduleProgressUpdate for the next one, which ends
     * the loop once playback stops or the activity pauses.
     */
    private final Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            updateProgress();
            scheduleProgressUpdate();
        }
    };

    public BaseNowPlayingControlPanel(Context context) {
        super(context);
        // Every constructor injects the configs, whichever one the inflater or the caller uses.
        init();
    }

    public BaseNowPlayingControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseNowPlayingControlPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Fills the configs, which decide which actions the panel offers.
        NemoApplication.objectGraph.inject(this);
    }

    @AfterViews
    protected void afterViews() {
        // Events only arrive after onActivityResume, so this first fill keeps the panel from
        // showing empty views until then.
        updateAll();
    }

    /*-------------- Activity events ---------------*/

    @Override
    public void onActivityResume() {
        isActivityResumed = true;
        nowPlayingService.registerEventsListener(this);
        nowPlayingService.registerStateChangeListener(playerTransitionListener);
        favouritesService.registerEventsListener(this);
        playingQueueService.registerPlayingQueueRestoredListener(this);
        unplayableTracksHelperService.registerUnplayableContentListener(this);
        // Events are not delivered while paused, so the panel is refreshed in full before it shows
        // again.
        updateAll();
        scheduleProgressUpdate();
    }

    @Override
    public void onActivityPause() {
        isActivityResumed = false;
        nowPlayingService.unregisterEventsListener(this);
        nowPlayingService.unregisterStateChangeListener(playerTransitionListener);
        favouritesService.unregisterEventListener(this);
        playingQueueService.unregisterPlayingQueueRestoredListener(this);
        unplayableTracksHelperService.unregisterUnplayableContentListener(this);
        // Drops the pending progress run; any later scheduleProgressUpdate call also posts nothing
        // now that isActivityResumed is false.
        removeCallbacks(progressUpdater);
    }

    /*-------------- Player events ---------------*/

    @Override
    public void onPlayedMediaItemChanged() {
        // A new item hides the unplayable notice of the previous one; the service's next notice
        // shows it again.
        setVisibilityIfPresent(unplayableContentView, false);
        updateAll();
    }

    @Override
    public void onPlayOrPause() {
        updateButtons();
        updateStatus();
        // Playing starts the loop; pausing removes the pending run at once, since
        // scheduleProgressUpdate removes it and does not post again.
        scheduleProgressUpdate();
    }

    @Override
    public void onMediaPlayerChanged() {
        updateAll();
    }

    public void onTransitionStarted() {
        setVisibilityIfPresent(stateChangingIndicator, true);
        updateStatus();
    }

    public void onTransitionFinished() {
        // The spinner stays if the service still reports a transition.
        setVisibilityIfPresent(stateChangingIndicator, nowPlayingService.isTransitioning());
        updateAll();
        scheduleProgressUpdate();
    }

    @UiThread
    @Override
    public void onFavouritesChanges() {
        updateButtons();
    }

    @UiThread
    @Override
    public void onPlayingQueueRestored() {
        updateAll();
    }

    @Override
    public void onUnplayableContentAvailable(final int stringResId) {
        // May come from any thread.
        post(new Runnable() {
            @Override
            public void run() {
                // The notice is shown even when its layout has no message view.
                if (unplayableContentView != null) {
                    TextView message = (TextView) unplayableContentView.findViewById(R.id.messageTextView);
                    if (message != null) {
                        message.setText(stringResId);
                    }
                    unplayableContentView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * For screens that show no player.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /*-------------- State ---------------*/

    /**
     * Brings every part of the panel up to date with the player.
     */
    public void updateAll() {
        updateButtons();
        updateStatus();
        updateProgress();
        updatePreview();
        updateErrors();
        updateOfflineMode();
    }

    /**
     * The actions follow the played item: favourite and playlist only for items of the user's
     * music service while online and logged in, share only while online, and only what the configs
     * allow.
     */
    void updateButtons() {
        // The item may be null, and then play, previous and next are disabled and the favourite,
        // playlist and share buttons are hidden.
        MediaItem item = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
        Object wrapped = item != null ? item.getWrappedObject() : null;
        boolean hasItem = item != null;
        boolean endless = hasItem && item.isInfiniteStream();
        boolean online = apiService.isAvailable();
        boolean loggedIn = userService.isLoggedIn();

        if (playPauseButton != null) {
            playPauseButton.setEnabled(hasItem);
            // The button's drawable shows pause while selected.
            playPauseButton.setSelected(nowPlayingService.isPlaying());
        }
        // Endless streams hide previous, next, shuffle and repeat. With no item these stay
        // visible, and previous and next are disabled.
        setVisibilityIfPresent(prevButton, !endless);
        setVisibilityIfPresent(nextButton, !endless);
        setVisibilityIfPresent(shuffleButton, !endless);
        setVisibilityIfPresent(repeatButton, !endless);
        if (prevButton != null) {
            prevButton.setEnabled(hasItem);
        }
        if (nextButton != null) {
            nextButton.setEnabled(hasItem);
        }
        if (shuffleButton != null) {
            shuffleButton.setSelected(nowPlayingService.isShuffleOn());
        }
        if (repeatButton != null) {
            // A level-list drawable picks the image of each mode: ONCE 0, TRACK 1, LIST 2 (the enum order).
            repeatButton.setImageLevel(nowPlayingService.getRepeatMode().ordinal());
        }

        // Tracks, and content items that are not episodes, can be favourites.
        boolean favouritable = wrapped instanceof Track || (wrapped instanceof ContentItem && !(wrapped instanceof Episode));
        boolean showFavourite = favouritable && online && loggedIn && favouritesConfig.isFavouritesEditingEnabled();
        setVisibilityIfPresent(favouriteButton, showFavourite);
        // Only a shown button is refreshed; enabling it also ends the disabled state that
        // favouriteButtonClicked sets.
        if (favouriteButton != null && showFavourite) {
            favouriteButton.setSelected(favouritesService.isMediaItemFavourite(item));
            favouriteButton.setEnabled(true);
        }

        // Only tracks can be added to a playlist.
        setVisibilityIfPresent(playlistButton, wrapped instanceof Track && online && loggedIn
                && playlistsConfig.isPlaylistsEditingEnabled());

        boolean shareable = wrapped instanceof Track || wrapped instanceof ContentItem;
        setVisibilityIfPresent(shareButton, shareable && online && shareConfig.isSharingEnabled());

        setVisibilityIfPresent(pureStreamButton, networkStateService.isPureStreamAvailable());
    }

    /**
     * Endless streams show whether they buffer or play live; other items show their time.
     */
    private void updateStatus() {
        MediaItem item = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
        // No item counts as not endless, so the time block shows.
        boolean endless = item != null && item.isInfiniteStream();
        setVisibilityIfPresent(currentStatusBlock, !endless);
        setVisibilityIfPresent(radioStatusBlock, endless);

        if (endless) {
            boolean buffering = nowPlayingService.isTransitioning();
            // Live means playing with no transition running; a paused endless stream shows neither
            // image and an empty text.
            boolean live = !buffering && nowPlayingService.isPlaying();
            setVisibilityIfPresent(radioLiveImage, live);
            setVisibilityIfPresent(radioBufferingAnimatedImage, buffering);
            if (radioBufferingAnimatedImage != null) {
                Drawable animation = radioBufferingAnimatedImage.getDrawable();
                // Only an AnimationDrawable is started or stopped; any other drawable shows as it
                // is.
                if (animation instanceof AnimationDrawable) {
                    if (buffering) {
                        ((AnimationDrawable) animation).start();
                    } else {
                        ((AnimationDrawable) animation).stop();
                    }
                }
            }
            if (bufferingOrLiveTextView != null) {
                if (buffering) {
                    bufferingOrLiveTextView.setText(R.string.now_playing_buffering);
                } else if (live) {
                    bufferingOrLiveTextView.setText(R.string.now_playing_live);
                } else {
                    bufferingOrLiveTextView.setText(null);
                }
            }
        }
        setVisibilityIfPresent(stateChangingIndicator, nowPlayingService.isTransitioning());
    }

    /**
     * Time and seek bar of the played item, in milliseconds. A duration of 0 or less is unknown:
     * the duration is hidden and seeking is off.
     */
    private void updateProgress() {
        // No played item gives a duration of 0, and a stopped player shows time 0.
        int durationMs = nowPlayingService.getCurrentlyPlayedMediaItem() != null ? nowPlayingService.getPlayedMediaItemDurationMs() : 0;
        int currentMs = nowPlayingService.isStopped() ? 0 : nowPlayingService.getCurrentPlayTimeMs();
        boolean durationKnown = durationMs > 0;

        // While the user drags, the bar and the time are left alone, so the position shown by
        // onProgressChangeOnSeekBar survives the update every second.
        if (seekBar != null && !isSeekBarTouched) {
            seekBar.setMax(durationKnown ? durationMs : 0);
            // The progress is clamped: a duration of 180000 and a time of 181000 put the bar at
            // its max of 180000.
            seekBar.setProgress(durationKnown ? Math.min(currentMs, durationMs) : 0);
            seekBar.setEnabled(durationKnown && !nowPlayingService.isStopped());
        }
        if (currentPlayingTimeTextView != null && !isSeekBarTouched) {
            currentPlayingTimeTextView.setText(FormatTimeUtil.formatTimeMs(currentMs));
        }
        if (durationTextView != null) {
            durationTextView.setText(durationKnown ? FormatTimeUtil.formatTimeMs(durationMs) : null);
        }
        setVisibilityIfPresent(durationTextView, durationKnown);
        setVisibilityIfPresent(durationTextViewSeparator, durationKnown);
    }

    private void updatePreview() {
        if (previewView != null) {
            previewView.updatePreview(nowPlayingService.getCurrentlyPlayedMediaItem(),
                    nowPlayingService.isCurrentPreviewTextDismissed(),
                    userService.isLoggedIn() && userService.hasUnlimitedTracksPermission());
        }
    }

    private void updateErrors() {
        // An error stays shown until an update finds that the service reports none.
        MediaPlayerException error = nowPlayingService.getMediaItemPlayError();
        setVisibilityIfPresent(mediaErrorView, error != null);
        if (error != null && playedMediaErrorMessage != null) {
            playedMediaErrorMessage.setText(getErrorMessageResId(error));
        }
    }

    /**
     * Both the not-playable and the missing-URL codes map to one message and both unsupported
     * codes to another; any other code, null included, gets the generic error, because each test
     * calls equals on the constant.
     */
    private static int getErrorMessageResId(MediaPlayerException error) {
        String errorCode = error.getErrorCode();
        if (MediaPlayerException.NOT_PLAYABLE.equals(errorCode) || MediaPlayerException.NO_URL_ERROR_CODE.equals(errorCode)) {
            return R.string.media_error_not_playable;
        }
        if (MediaPlayerException.UNSUPPORTED_MEDIA_FORMAT_ERROR_CODE.equals(errorCode)
                || MediaPlayerException.UNSUPPORTED_MANSION_PLAY_OF_OFFLINE_CACHED_CONTENT_ERROR_CODE.equals(errorCode)) {
            return R.string.media_error_unsupported;
        }
        return R.string.error_occured;
    }

    /**
     * Shown while the API is unavailable; the message tells whether the user switched it off.
     */
    private void updateOfflineMode() {
        // Offline covers both a user who switched the API off and a lost connection.
        boolean offline = !apiService.isAvailable();
        setVisibilityIfPresent(offlineModeView, offline);
        if (offline && offlineModeMessage != null) {
            offlineModeMessage.setText(apiService.getForceOffline() ? R.string.offline_mode_on : R.string.no_connection);
        }
    }

    /**
     * Runs the next update in a second while the activity is resumed and something plays.
     */
    private void scheduleProgressUpdate() {
        // Removing first leaves at most one pending run, however many events call this, so the
        // progress moves once a second.
        removeCallbacks(progressUpdater);
        if (isActivityResumed && nowPlayingService.isPlaying()) {
            postDelayed(progressUpdater, PROGRESS_UPDATE_INTERVAL_MS);
        }
    }

    /**
     * GONE lets the layout close the gap a hidden view leaves.
     */
    private static void setVisibilityIfPresent(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /*-------------- Controls ---------------*/

    @Click
    void playPauseButtonClicked() {
        nowPlayingService.playOrPause();
    }

    @Click
    void stopButtonClicked() {
        nowPlayingService.stop();
    }

    @Click
    void prevButtonClicked() {
        nowPlayingService.prev();
    }

    @Click
    void nextButtonClicked() {
        nowPlayingService.next();
    }

    @Click
    void shuffleButtonClicked() {
        nowPlayingService.toggleShuffle();
        // Refreshed here so the button shows the new mode at once.
        updateButtons();
    }

    @Click
    void repeatButtonClicked() {
        // The service changes the mode; updateButtons then sets the matching level of the repeat
        // image.
        nowPlayingService.switchRepeatMode();
        updateButtons();
    }

    /**
     * The block takes the clicks that fall between its buttons, so they do not reach the views
     * behind it.
     */
    @Click
    void buttonsBlockClicked() {
    }

    @Click
    void dismissPreviewClicked() {
        previewView.setVisibility(View.GONE);
        // Kept in the service, so the note stays hidden for this item on every screen.
        nowPlayingService.setPreviewTextDismissed();
    }

    @Click
    void pureStreamButtonClicked() {
        PureStreamActivity_.intent(getContext()).start();
    }

    /**
     * The button shows the new state at once and is disabled until the switch is done; the
     * favourites listener then shows the real state.
     */
    @Click
    void favouriteButtonClicked() {
        // Nothing to toggle without an item.
        final MediaItem item = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
        if (item == null) {
            return;
        }
        // Shows the opposite of the current state at once; disabling the button keeps a second tap
        // from starting another toggle before this one ends.
        favouriteButton.setSelected(!favouritesService.isMediaItemFavourite(item));
        favouriteButton.setEnabled(false);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure is only logged; onFavouritesChanges then sets the button back to
                    // the service's state, which also undoes the optimistic selection.
                    favouritesService.toggleFavouriteMediaItem(item);
                } catch (Exception e) {
                    logger.error("Toggling favourite of played item failed", e);
                }
                // Runs on the background thread; @UiThread moves the refresh onto the UI thread
                // and re-enables the button while it stays shown.
                onFavouritesChanges();
            }
        });
    }

    @Click
    void playlistButtonClicked() {
        MediaItem item = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
        // Needs a Track and a SherlockFragmentActivity context for PlaylistHelper; in any other
        // case the click does nothing.
        if (item != null && item.getWrappedObject() instanceof Track && getContext() instanceof SherlockFragmentActivity) {
            PlaylistHelper.addTrackToPlaylist((SherlockFragmentActivity) getContext(), (Track) item.getWrappedObject());
        }
    }

    @Click
    void shareButtonClicked() {
        MediaItem item = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
        // Sharing needs an Activity context; in any other context the click does nothing.
        if (item == null || !(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        Object wrapped = item.getWrappedObject();
        // Episode is tested before ContentItem, as an episode is shared by its own link.
        if (wrapped instanceof Track) {
            shareHelper.shareTracks(activity, (Track) wrapped);
        } else if (wrapped instanceof Episode) {
            shareHelper.shareEpisode(activity, (Episode) wrapped);
        } else if (wrapped instanceof ContentItem) {
            shareHelper.shareContentItem(activity, (ContentItem) wrapped);
        }
    }

    /*-------------- Seek bar ---------------*/

    @SeekBarTouchStart(resName = "seekBar")
    void onSeekBarTouchStart(SeekBar seekBar) {
        // Stops the progress updates from moving the bar and the time until the finger lifts.
        isSeekBarTouched = true;
    }

    @SeekBarProgressChange(resName = "seekBar")
    void onProgressChangeOnSeekBar(SeekBar seekBar, int progress, boolean fromUser) {
        // While dragging, the time shows where the track will continue.
        if (fromUser && currentPlayingTimeTextView != null) {
            currentPlayingTimeTextView.setText(FormatTimeUtil.formatTimeMs(progress));
        }
    }

    @SeekBarTouchStop(resName = "seekBar")
    void onSeekBarTouchStop(SeekBar seekBar) {
        isSeekBarTouched = false;
        // Seeks only on release. The bar's max is the duration in milliseconds, so its progress is
        // the position to seek to. The flag is cleared first so the next update moves the bar
        // again.
        nowPlayingService.seek(seekBar.getProgress());
    }
}
