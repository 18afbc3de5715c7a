package com.galravex.nemo.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.music.MusicActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.activities.nowplaying.MasterVolumeControlService;
import com.galravex.nemo.activities.search.SearchActivity;
import com.galravex.nemo.activities.settings.HelpCentreActivity_;
import com.galravex.nemo.activities.settings.SettingsActivity_;
import com.galravex.nemo.activities.startscreen.StartScreenActivity;
import com.galravex.nemo.activities.startscreen.StartScreenActivity_;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.ApplicationService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.SoftApStateService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService;
import com.galravex.nemo.services.offlinecache.DataFetchManagerService;
import com.galravex.nemo.services.offlinecache.DataFetchService;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for the app's activities. While resumed it listens to the API, user, Pure Music, soft AP,
 * speaker update and download events. It tells the user once when the API is gone on a screen
 * that needs it, offers the speaker set-up when the phone is on a speaker's own network, shows
 * queued speaker update messages, and builds the search, help and settings actions and the up
 * navigation of the action bar.
 */
@EActivity
public abstract class AbstractNemoActivity extends AbstractCountedNemoActivity implements APIService.ApiEventListener,
        UserService.UserEventListener, PureMusicService.PureMusicEventListener, SoftApStateService.SoftApEventListener,
        SpeakerUpdateMessagesService.SpeakerUpdateMessagesChangeListener, DataFetchService.DataFetchEventListener,
        OfflineModeDialogFragment.OnGoToOfflineListener {

    private static final Logger logger = LoggerFactory.getLogger(AbstractNemoActivity.class);

    /**
     * Static, so it holds for the whole process: once the user has been told about offline mode,
     * the next screens do not tell again. It is cleared when the API becomes available.
     */
    public static boolean wasUserNotifiedAboutOffline = false;

    /**
     * SearchActivity looks the search action up by this id.
     */
    private static final int SEARCH_ACTION_ID = 1;
    private static final int HELP_ACTION_ID = 2;
    private static final int SETTINGS_ACTION_ID = 3;

    private static final String OFFLINE_MODE_DIALOG_TAG = "OfflineModeDialog";
    private static final String SOFT_AP_DIALOG_TAG = "SoftApInfoDialog";

    @Bean
    protected APIService apiService;

    @Bean
    protected UserService userService;

    @Bean
    protected PureMusicService pureMusicService;

    @Bean
    protected ApplicationService applicationService;

    @Bean
    protected SoftApStateService softApStateService;

    @Bean
    protected SpeakerUpdateMessagesService speakerUpdateMessagesService;

    @Bean
    protected DataFetchManagerService dataFetchManagerService;

    @Bean
    protected OfflineCacheStatusService offlineCacheStatusService;

    @Bean
    protected MasterVolumeControlService masterVolumeControl;

    /**
     * Events from background threads are handled only while this is set.
     */
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected first, so the @Inject fields are set before any subclass code in onCreate.
        NemoApplication.objectGraph.inject(this);
        super.onCreate(savedInstanceState);

        // A process the system restarted comes back on this screen without the application being
        // initialized. The start screen initializes it and then closes, returning here.
        if (!applicationService.isAudioLibInitialized() && !(this instanceof StartScreenActivity)) {
            logger.debug("Application not initialized, starting the start screen from {}", getClass().getSimpleName());
            StartScreenActivity_.intent(this).redirectAfterInit(false).start();
        }

        // The up button is shown on every screen with an action bar; getUpIntent decides on
        // click where it leads, and a null target makes the click do nothing.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        apiService.registerEventsListener(this);
        userService.registerEventsListener(this);
        pureMusicService.registerEventsListener(this);
        softApStateService.registerEventsListener(this);
        speakerUpdateMessagesService.registerSpeakerUpdateMessagesChangeListener(this);
        dataFetchManagerService.addEventListener(this);

        // The state may have changed while another screen was in front.
        if (!apiService.isAvailable()) {
            notifyAboutOfflineModeIfNeeded();
        }
        if (softApStateService.isInSoftAp()) {
            reactOnSoftAp();
        }
        showNextSpeakerUpdateMessage();
    }

    @Override
    protected void onPause() {
        resumed = false;

        apiService.unregisterEventListener(this);
        userService.unregisterEventListener(this);
        pureMusicService.unregisterEventListener(this);
        softApStateService.unregisterEventListener(this);
        speakerUpdateMessagesService.unregisterSpeakerUpdateMessagesChangeListener(this);
        dataFetchManagerService.removeEventListener(this);

        super.onPause();
    }

    /**
     * The target of the action bar's up button, asked for on each click. Null makes the click do
     * nothing.
     */
    protected abstract Intent getUpIntent();

    /**
     * Called after the up target has been started and before this activity finishes.
     */
    protected void afterUp(Intent upIntent) {
    }

    protected boolean hasSearchAction() {
        return true;
    }

    protected boolean hasHelpAction() {
        return false;
    }

    protected boolean hasSettingsAction() {
        return false;
    }

    /**
     * Whether the screen is of no use without the API. Only such screens report offline mode.
     */
    protected boolean requiresOnlineMode() {
        return true;
    }

    /**
     * Whether this screen may tell the user about offline mode at all.
     */
    protected boolean showOfflineModeDialog() {
        return true;
    }

    /**
     * Whether queued speaker update messages may be shown over this screen.
     */
    protected boolean allowToShowSpeakerUpdateMessage() {
        return true;
    }

    /**
     * Runs while resumed when the phone is on a speaker's set-up network. Offers the speaker set-up
     * once per soft AP state.
     */
    protected void reactOnSoftAp() {
        if (!softApStateService.wasUserNotifiedAboutSoftAp() && !isDialogShown(SOFT_AP_DIALOG_TAG)) {
            SoftApInfoDialogFragment_.builder().build().show(getSupportFragmentManager(), SOFT_AP_DIALOG_TAG);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        if (hasSearchAction()) {
            MenuItem searchAction = menu.add(Menu.NONE, SEARCH_ACTION_ID, Menu.NONE, R.string.search);
            searchAction.setIcon(R.drawable.header_icon_search);
            searchAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            searchAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    SearchActivity.start(AbstractNemoActivity.this);
                    return true;
                }
            });
        }
        if (hasHelpAction()) {
            menu.add(Menu.NONE, HELP_ACTION_ID, Menu.NONE, R.string.help)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        if (hasSettingsAction()) {
            menu.add(Menu.NONE, SETTINGS_ACTION_ID, Menu.NONE, R.string.settings)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = getUpIntent();
                if (upIntent != null) {
                    startActivity(upIntent);
                    afterUp(upIntent);
                    finish();
                    return true;
                }
                break;
            case HELP_ACTION_ID:
                HelpCentreActivity_.intent(this).start();
                return true;
            case SETTINGS_ACTION_ID:
                SettingsActivity_.intent(this).start();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * While a speaker is switched on, the volume keys move the master volume of the speakers in
     * steps of 5 instead of the phone's volume.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (masterVolumeControl.isInitialized() && masterVolumeControl.isAnyDeviceTurnedOn()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                masterVolumeControl.increaseMasterVolumeBy5();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                masterVolumeControl.decreaseMasterVolumeBy5();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*-------------- API events (UI thread) ---------------*/

    @Override
    public void onApiAvailable(boolean available) {
        if (available) {
            wasUserNotifiedAboutOffline = false;
        } else {
            notifyAboutOfflineModeIfNeeded();
        }
    }

    /**
     * Shows the offline dialog on a screen that needs the API, unless the user has been told
     * already. The dialog offers the offline playlists only when downloads are enabled.
     */
    private void notifyAboutOfflineModeIfNeeded() {
        if (requiresOnlineMode() && showOfflineModeDialog() && !wasUserNotifiedAboutOffline
                && !isDialogShown(OFFLINE_MODE_DIALOG_TAG)) {
            wasUserNotifiedAboutOffline = true;

            OfflineModeDialogFragment dialog = OfflineModeDialogFragment_.builder()
                    .showMyPlaylists(offlineCacheStatusService.isOfflineCacheEnabled()).build();
            dialog.setOnGoToOfflineListener(this);
            dialog.show(getSupportFragmentManager(), OFFLINE_MODE_DIALOG_TAG);
        }
    }

    private boolean isDialogShown(String tag) {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.isAdded();
    }

    @Override
    public void onGoToOfflineLocalContent() {
        MusicActivity_.intent(this).initialPage(MusicActivity.PAGE_MUSIC_LIBRARY)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    @Override
    public void onGoToOfflineMyPlaylists() {
        MusicActivity_.intent(this).initialPage(MusicActivity.PAGE_PLAYLISTS_OFFLINE)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /*-------------- User and Pure Music events (UI thread) ---------------*/

    @Override
    public void onUserLoggedInStateChanged(boolean loggedIn) {
    }

    @Override
    public void onUserLoggedOut() {
    }

    @Override
    public void onPureMusicSupportChanged() {
    }

    /*-------------- Soft AP and speaker update events (any thread) ---------------*/

    @Override
    public void onSoftApChanged(final SoftApStateService.SoftApState state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resumed && state == SoftApStateService.SoftApState.SOFT_AP) {
                    reactOnSoftAp();
                }
            }
        });
    }

    @Override
    public void onSpeakerUpdateMessagesChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNextSpeakerUpdateMessage();
            }
        });
    }

    /**
     * Starts the screen of the next queued message. That screen does not show messages itself,
     * so the one after it is shown when this activity resumes again.
     */
    private void showNextSpeakerUpdateMessage() {
        if (resumed && allowToShowSpeakerUpdateMessage()) {
            Intent message = speakerUpdateMessagesService.getNextMessage();
            if (message != null) {
                startActivity(message);
            }
        }
    }

    /*-------------- Download events (any thread) ---------------*/

    @Override
    public void onDataFetchStarted() {
    }

    @Override
    public void onDataFetchCompleted() {
    }

    @Override
    public void onDataFetchCompletedWithError(final int errorType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AbstractNemoActivity.this, getDataFetchErrorMessageResId(errorType), Toast.LENGTH_LONG).show();
            }
        });
    }

    private static int getDataFetchErrorMessageResId(int errorType) {
        switch (errorType) {
            case DataFetchService.ERROR_TYPE_NOT_ENOUGH_STORAGE:
                return R.string.download_error_not_enough_storage;
            case DataFetchService.ERROR_TYPE_NOT_AVAILABLE_DIR:
                return R.string.download_error_storage_not_available;
            default:
                return R.string.download_error;
        }
    }
}
