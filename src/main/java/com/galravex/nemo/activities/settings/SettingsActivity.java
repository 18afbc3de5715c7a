/*
 * Runs the settings screen. After the views are bound, afterViews fills each section from services
 * and injected config objects: the offline switch, music quality, log-in button, subscription,
 * downloads, help list, software update button and, when configured, a debug section. Between
 * onResume and onPause the activity listens for offline cache and device list events. Those
 * callbacks, together with API availability changes, re-run the section updaters so the screen
 * follows live state. Calls that may block, such as logout and subscription loading, run off the
 * UI thread through BackgroundExecutor or @Background and return through @UiThread methods before
 * any view is touched. Debug actions write SharedPreferences and then call restartApp, which kills
 * the process so the new values are read on the next start.
 */
package com.galravex.nemo.activities.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.provider.SearchRecentSuggestions;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.subscription.Subscription;
import com.galravex.nemo.activities.common.AbstractNemoActivity;
import com.galravex.nemo.activities.common.BaseExplorationLevelActivity;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.OneButtonEditAlertDialog;
import com.galravex.nemo.activities.common.OneButtonEditAlertDialog_;
import com.galravex.nemo.activities.common.ProgressDialogFragment;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupIntroActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupNoWiFiActivity_;
import com.galravex.nemo.activities.startscreen.StartScreenActivity_;
import com.galravex.nemo.activities.tour.TourActivity_;
import com.galravex.nemo.activities.upgrade.CheckForSoftwareUpdateActivity_;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.CaskeidConfig;
import com.galravex.nemo.application.config.CaskeidUIConfig;
import com.galravex.nemo.application.config.DebugUISectionConfig;
import com.galravex.nemo.application.config.FlowCoreConfig;
import com.galravex.nemo.application.config.OfflineCacheConfig;
import com.galravex.nemo.application.config.SettingsConfig;
import com.galravex.nemo.application.config.flowserver.FlowServer;
import com.galravex.nemo.application.config.flowserver.FlowServerKey;
import com.galravex.nemo.application.config.flowserver.FlowServersConfig;
import com.galravex.nemo.services.MusicQualityService;
import com.galravex.nemo.services.MusicQualityService.MusicQuality;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.SoftApStateService;
import com.galravex.nemo.services.mansion.DeviceListEventListener;
import com.galravex.nemo.services.mansion.PSDeviceErrorLoggerService;
import com.galravex.nemo.services.mansion.PureStreamCompatibleDevicesCollection;
import com.galravex.nemo.services.mansion.PureStreamDevicesCollection;
import com.galravex.nemo.services.mansion.TurnedOnDevicesCollection;
import com.galravex.nemo.services.offlinecache.OfflineCacheService;
import com.galravex.nemo.services.offlinecache.OfflineCacheService.CacheStateChangedEventListener;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.services.search.SearchSuggestionProviderConfiguration;
import com.galravex.nemo.services.util.SubscriptionUtils;
import com.galravex.nemo.util.FlowCacheSynchronizer;
import com.galravex.nemo.util.SpannableUtil;
import com.galravex.nemo.widget.NemoSwitch;
import com.galravex.nemo.widget.NemoSwitch.OnCheckedChangeListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener_;
import com.galravex.nemo.widget.customalertdialogs.MessageChangeCallback;
import com.galravex.nemo.widget.debug.serverselection.FlowServerAndKeySelectionView;
import com.galravex.nemo.widget.debug.serverselection.OnFlowServerAndKeySelectedListener;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoListHandler;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.LinearListView;
import com.melsavia.android.widget.list.ListAdapterView;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class SettingsActivity extends BaseNemoActivity implements 
    CacheStateChangedEventListener, DeviceListEventListener {

  private static final Logger logger = LoggerFactory.getLogger(SettingsActivity.class);

  // Bean injection
  @Bean
  TurnedOnDevicesCollection turnedOnDevicesCollection;

  @Bean
  PureStreamDevicesCollection pureStreamDevicesCollection;

  /**
   * Supplies the compatible-device count shown in the devices section, and is the listener
   * registry this activity joins in onResume and leaves in onPause.
   */
  @Bean
  PureStreamCompatibleDevicesCollection compatibleDevicesCollection;

  @Bean
  PSDeviceErrorLoggerService errorLoggerService;

  /**
   * Used both for the scheduled playlist count in the downloads section and for the
   * offline-content check before logging out.
   */
  @Bean
  OfflineCacheService offlineCacheService;

  @Bean
  NetworkStateService networkStateService;
  
  @Bean
  MusicQualityService musicQualityService;

  //Configuration dependencies.
  @Inject
  FlowServersConfig flowServersConfig;
  @Inject
  CaskeidUIConfig caskeidUIConfig;
  @Inject
  CaskeidConfig caskeidConfig;
  @Inject
  DebugUISectionConfig debugUISectionConfig;
  @Inject
  FlowCoreConfig flowCoreConfig;
  @Inject
  OfflineCacheConfig offlineCacheConfig;
  @Inject
  SettingsConfig settingsConfig;
  @Inject
  SearchSuggestionProviderConfiguration searchSuggestionProviderConfiguration;

  //Regular UI elements.
  @ViewById
  LinearListView helpList;
  /**
   * While the API is unavailable this button keeps whatever text it already shows and is only
   * greyed out and disabled.
   */
  @ViewById
  Button logInSignOutButton;
  @ViewById
  TextView tvDevicesDiscovered;
  @ViewById
  LinearLayout myDevicesSectionItem;
  @ViewById
  CheckedTextView offlineModeSwitch;
  @ViewById
  LinearLayout logInSignOutSection;
  @ViewById
  LinearLayout subscriptionsSection;
  @ViewById
  View branding;
  @ViewById
  TextView tvSubscriptionName;
  @ViewById
  TextView currentlyNotLoggedIn;
  @ViewById
  TextView tvMyAccount;
  @ViewById
  View myAccountSection;
  @ViewById
  TextView tvSubscription;
  @ViewById
  TextView myDownloadsEmptyDesc;
  @ViewById
  View myDownloadsInfoSection;
  @ViewById
  View myDownloadsSection;
  @ViewById
  LinearListView myDownloadsSettingsList;
  @ViewById
  View myDownloadsEmptyLayout;
  @ViewById
  ViewGroup myDownloadsScheduledDownloadsLayout;
  @ViewById
  TextView myDownloadsScheduledDownloadsTitle;
  @ViewById
  ViewGroup myDownloadsDownloadStatusLayout;
  @ViewById
  Button myDownloadsDownloadStatusButton;
  @ViewById
  TextView myDownloadsDownloadStatusTitle;
  @ViewById
  TextView checkForSoftwareUpdates;
  @ViewById
  Button buttonViewPureProducts;
  @ViewById
  TextView musicQualitySection;
  @ViewById
  TextView tvNormalMusicQuality;
  @ViewById
  TextView tvHighMusicQuality;
  @ViewById
  TextView tvBestMusicQuality;
  @ViewById
  TextView tvMusicQualityDescription;
  
  
  /**
   * Written by fetchSubscription on a background thread and read on the UI thread by
   * updateSubscriptionSection, which is called after the write.
   */
  String subscriptionName;
  
  //Debug UI elements.
  @ViewById
  FlowServerAndKeySelectionView serverSelectionView;
  @ViewById
  Button debugOfflineCache;
  @ViewById
  Button debugPSDeviceErrors;
  @ViewById
  Button debugCustomIP;
  @ViewById
  TextView detectedCountryTextView;
  @ViewById
  ViewGroup debugCustomIpButtons1;
  @ViewById
  ViewGroup debugCustomIpButtons2;
  @ViewById
  NemoSwitch compressionToggle;
  @ViewById
  ViewGroup debugSection;

  /**
   * A single dialog per activity instance: logout shows it and afterLogout dismisses it.
   */
  ProgressDialogFragment progressDialog = new ProgressDialogFragment();
  
  @AfterInject
  void afterInject() {

  }

  @AfterViews
  protected void afterViews() {
    logger.debug("Flow servers configuration:\n" + flowServersConfig);
    initOfflineMode();
    updateMusicQualityUI();
    updateLogInSignOutButton();
    initSubscriptionSection();
    initMyDownloadsSection();
    initHelpList();
    updateCheckForSoftwareUpdateButton();

    // The whole debug section is set up only when the debug UI config says it is visible; each
    // sub-option inside it has its own flag as well.
    if (debugUISectionConfig.isVisible()) {
      initDebug();
    }

    //Branding.
    if (settingsConfig.isBrandingVisible()) {
      branding.setVisibility(View.VISIBLE);
    } else {
      branding.setVisibility(View.GONE);
    }

  }

  /**
   * Only enables the up arrow; the home press itself is handled in onOptionsItemSelected.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.actv_settings_activity;
  }

  /**
   * Refreshes the downloads and devices sections on every return to the screen, because downloads
   * and device lists may have changed while it was hidden.
   */
  @Override
  protected void onResume() {
    super.onResume();
    setDownloadsSectionState();
    offlineCacheService.addEventListener(this);
    compatibleDevicesCollection.getListenersHelper().registerDeviceListEventListener(this);
    apiService.registerEventsListener(this);
    updateJongoDevicesSection();
  }

  /**
   * Drops the offline cache and device list listeners that onResume added, so callbacks stop while
   * the screen is paused.
   */
  @Override
  protected void onPause() {
    offlineCacheService.removeEventListener(this);
    compatibleDevicesCollection.getListenersHelper().unregisterDeviceListEventListener(this);
    super.onPause();
  }

  /**
   * A forced-offline state greys the account label but does not hide it.
   */
  private void updateAccountSection() {
    tvMyAccount.setTextColor(apiService.getForceOffline() ? Color.GRAY : Color.BLACK);
  }

  /**
   * Three states: unavailable API means disabled with the current text kept, while online it shows
   * Sign out when logged in and Log in otherwise.
   */
  private void updateLogInSignOutButton() {
    if (!apiService.isAvailable()) {//OFFLINE
      setColorAndTextForLogInSignOutButton(true, false, logInSignOutButton.getText().toString());
    } else {//ONLINE
      if (userService.isLoggedIn()) {
        setColorAndTextForLogInSignOutButton(false, true, getString(R.string.sign_out));
      } else {
        setColorAndTextForLogInSignOutButton(false, false, getString(R.string.log_in));
      }
    }
  }

  /**
   * The not-logged-in hint is hidden only when loggedIn is true, so it still shows while offline
   * because the offline branch passes false.
   */
  private void setColorAndTextForLogInSignOutButton(boolean isOffline, boolean loggedIn, String text) {
    logInSignOutButton.setEnabled(!isOffline);
    logInSignOutButton.setTextColor(isOffline ? Color.GRAY : Color.WHITE);
    currentlyNotLoggedIn.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    currentlyNotLoggedIn.setTextColor(!isOffline ? Color.BLACK : Color.GRAY);
    logInSignOutButton.setText(text);
  }

  /**
   * If offline content exists, logging in or out goes through a warning dialog whose positive
   * button always calls logout, even for a user who is not logged in. Without offline content, a
   * logged-in user is logged out and anyone else is sent to the start screen in light mode.
   */
  @Click
  void logInSignOutButtonClicked() {
    if (offlineCacheService.hasOfflineContent()) {
      AlertDialogWithButtonsClickListener offlineCacheWarningDialog = AlertDialogWithButtonsClickListener_.builder()
          .message(getString(R.string.offline_cache_clear_warning))
          .dialogTitle(getString(R.string.offline_cache_clear_title))
          .build();
      offlineCacheWarningDialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          logout();
        }
      });
      offlineCacheWarningDialog.show(getSupportFragmentManager(), null);
    } else {
      if (userService.isLoggedIn()) {
        logout();
      } else {
        startStartScreenActivity(true);
      }
    }
  }

  /**
   * The button toggles between pause and resume and not only cancel; setDownloadsSectionState then
   * relabels it to match the new fetch state.
   */
  @Click(resName = "myDownloadsDownloadStatusButton")
  void onClickCancelAllButton() {
    dataFetchManagerService.togglePaused();
    setDownloadsSectionState();
  }

  /**
   * Builds the recent-suggestions helper from the injected configuration and wipes the stored
   * search history, so the next user does not see earlier queries.
   */
  private void clearRecentSearchHistory() {
    SearchRecentSuggestions suggestions = searchSuggestionProviderConfiguration
        .createSearchRecentSuggestion(this);
    suggestions.clearHistory();
  }

  void logout() {
    progressDialog.show(getSupportFragmentManager(), null);
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        offlineCacheStatusService.disableOfflineStreamingForDevice();
        userService.logout();
        clearRecentSearchHistory();
        afterLogout();
      }
    });

  }

  @UiThread
  void afterLogout() {
    updateLogInSignOutButton();
    subscriptionsSection.setVisibility(settingsConfig.isSubscriptionVisible()
        && userService.isLoggedIn() ? View.VISIBLE : View.GONE);
    myDownloadsSection.setVisibility(userService.isLoggedIn() ? View.VISIBLE : View.GONE);
    myDownloadsSettingsList.setVisibility(getMyDownloadsConnectionSettingsVisibilityState());
    myDownloadsInfoSection.setVisibility(myDownloadsSettingsList.getVisibility());
    setDownloadsSectionState();
    // Uses the state-loss-tolerant dismiss because the activity may already be stopped when the
    // background logout finishes.
    progressDialog.dismissAllowingStateLoss();
    startStartScreenActivity(false);
  }

  /**
   * NEW_TASK together with CLEAR_TOP starts the start screen on top of a cleared stack. The app's
   * own task list is cleared and this activity finishes, so back does not return to settings.
   */
  void startStartScreenActivity(boolean inLightMode) {
    StartScreenActivity_.intent(this).isLightMode(inLightMode)
        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .start();
    ((NemoApplication) getApplication()).clearTask();
    finish();
  }

  @Click
  void myDevicesSectionItemClicked() {
    DevicesListActivity_.intent(this).start();
  }

  /**
   * Speaker setup starts with its intro screen only on Wi-Fi; any other connection state leads to
   * the no-Wi-Fi screen.
   */
  @Click
  void addNewJongoToNetwork() {
    if (networkStateService.isWifiConnected()) {
      InAppSpeakerSetupIntroActivity_.intent(this).start();
    } else {
      InAppSpeakerSetupNoWiFiActivity_.intent(this).start();
    }
  }

  @Click
  void checkForSoftwareUpdatesClicked() {
    CheckForSoftwareUpdateActivity_.intent(this).start();
  }

  @Click
  void buttonViewPureProductsClicked() {
    apiService.openViewProductsOnlineWebsite(this);
  }

  /**
   * The plural form is chosen by count and the count is then formatted in. For example, 2 gives
   * the plural resource with 2 inserted.
   */
  private void updateJongoDevicesSection() {
    int devicesCount = compatibleDevicesCollection.countCompatibleDevices();
    String jongoDevicesString = String
        .format(getResources().getQuantityString(R.plurals.pure_stream_header, devicesCount),
            devicesCount);
    tvDevicesDiscovered.setText(jongoDevicesString);
    // The products button shows only when the config allows it and no device was found. With the
    // flag on, a count of 0 gives VISIBLE and a count of 3 gives GONE; with the flag off it is
    // always GONE.
    buttonViewPureProducts.setVisibility(!settingsConfig.isPureProductsButtonVisible()
        || devicesCount > 0 ? View.GONE : View.VISIBLE);
  }

  @Override
  @UiThread
  public void onDeviceListChanged() {
    updateJongoDevicesSection();
  }

  /**
   * The initial check state mirrors the API's forced-offline flag.
   */
  private void initOfflineMode() {
    offlineModeSwitch.setChecked(apiService.getForceOffline());
    offlineModeSwitch.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // CheckedTextView does not flip its own state on click, so the listener toggles it first
        // and only then hands the new state to the API service and the now-playing panel.
        offlineModeSwitch.setChecked(!offlineModeSwitch.isChecked());
        apiService.setForceOffline(offlineModeSwitch.isChecked());
        nowPlayingPanel.updateAll();
        if (offlineModeSwitch.isChecked()) {
          // Turning offline on sets the shared static flag, marking the user as already told about
          // being offline.
          AbstractNemoActivity.wasUserNotifiedAboutOffline = true;
        }
      }
    });
  }

  /**
   * Called again on every API availability change, so the click listener is reassigned each time
   * and the contents are reloaded.
   */
  private void initSubscriptionSection() {
    if (settingsConfig.isSubscriptionVisible()) {
      initSubscriptionSectionContents();
      subscriptionsSection.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          SubscriptionsActivity_.intent(SettingsActivity.this).start();
        }
      });
    } else {
      subscriptionsSection.setVisibility(View.GONE);
    }
  }
  
  /**
   * Runs off the UI thread because reloading subscriptions and permissions goes to the user
   * service. The displayed name is taken from the last entry of the filtered list, so that list
   * must hold at least one subscription.
   */
  @Background
  protected void fetchSubscription() {
    userService.reloadUserSubscriptionsAndPermissions();
    List<Subscription> allSubscriptions = userService.getUser().getSubscriptions();
    List<Subscription> subscriptionListToShow = SubscriptionUtils
        .getSubscriptionsToShow(allSubscriptions);
    // Maps the subscription's service type to a string resource id and resolves it into the name
    // shown in the section.
    subscriptionName = getString(SubscriptionUtils
        .getSubscriptionNameResId(subscriptionListToShow.get(subscriptionListToShow.size() - 1)
            .getServiceType()));
    updateSubscriptionSection();

  }
  
  /**
   * Invoked from the background fetch; the annotation posts the text update to the UI thread.
   */
  @UiThread
  public void updateSubscriptionSection() {
    tvSubscriptionName.setText(subscriptionName);
  }

  /**
   * The section is wanted when the user has an unlimited-tracks or offline-caching subscription,
   * or is logged in where the music feature is supported.
   */
  @Background
  protected void initSubscriptionSectionContents() {
    boolean visible = userService.hasUnlimitedTracksOrOfflineCachingSubscription()
        || (userService.isLoggedIn() && pureMusicService.isPureMusicSupported());
    if (visible) {
      // fetchSubscription is itself a @Background method, so it is queued rather than awaited, and
      // the visibility call below does not wait for the name.
      fetchSubscription();
    }
    setSubscriptionSectionVisibility(visible);
  }

  /**
   * When the API is forced offline the section keeps its current visibility but is greyed and made
   * unclickable. It is hidden only when it is not wanted and the API is not forced offline.
   */
  @UiThread
  protected void setSubscriptionSectionVisibility(boolean visible) {
    if (visible && !apiService.getForceOffline()) {
      subscriptionsSection.setVisibility(View.VISIBLE);
      tvSubscription.setTextColor(Color.BLACK);
    } else {
      if(apiService.getForceOffline()) {
        tvSubscription.setTextColor(Color.GRAY);
        subscriptionsSection.setClickable(false);
      } else {
        subscriptionsSection.setVisibility(View.GONE);
      }
    }
  }


  /**
   * The section appears only for a logged-in user with offline caching enabled. The
   * connection-settings list and the info block share one visibility value, which may also change
   * a stored preference.
   */
  private void initMyDownloadsSection() {
    myDownloadsSection.setVisibility(
        userService.isLoggedIn() && offlineCacheStatusService.isOfflineCacheEnabled() ? View.VISIBLE
            : View.GONE);
    myDownloadsSettingsList.setVisibility(getMyDownloadsConnectionSettingsVisibilityState());
    myDownloadsInfoSection.setVisibility(myDownloadsSettingsList.getVisibility());

    // Both enum values are always listed; the adapter marks the current one.
    final List<MyDownloadsSetting> myDownloadsSettingList = Arrays.asList(MyDownloadsSetting.values());

    final DownloadSettingsAdapter settingsAdapter = new DownloadSettingsAdapter(this);
    settingsAdapter.updateData(myDownloadsSettingList);
    myDownloadsSettingsList.setAdapter(settingsAdapter);
    myDownloadsSettingsList.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(ListAdapterView parent, View view, int position, long id) {
        final MyDownloadsSetting setting = (MyDownloadsSetting) parent.getAdapter().getItem(position);
        // Reads the stored wifi-only flag, with true as the default when the key is missing, and
        // compares it with the tapped option's value so that tapping the current option does
        // nothing.
        boolean selectedPrefValue = getSharedPreferences("com.galravex.nemo.preferences", 0).getBoolean(
            "com.galravex.nemo.cacheWifiOnly", true);
        // WifiOnly is applied at once, while Always needs confirmation first. For example, with
        // the stored flag true, tapping Always (false) differs and opens the dialog, and tapping
        // WifiOnly (true) matches and is ignored.
        if (selectedPrefValue != setting.settingValue) {
          if (setting == MyDownloadsSetting.WifiOnly) {
            dataFetchManagerService.setNetworkTypeSetting(setting.settingValue);
            settingsAdapter.updateData(myDownloadsSettingList);
          } else {
            AlertDialogWithButtonsClickListener confirmationDialog = AlertDialogWithButtonsClickListener_.builder()
                .message(getResources().getString(R.string.my_downloads_enablealways_confirm))
                .dialogTitle(getResources().getString(R.string.my_downloads_setting_always)).build();
            confirmationDialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                dataFetchManagerService.setNetworkTypeSetting(setting.settingValue);
                settingsAdapter.updateData(myDownloadsSettingList);
              }
            });
            confirmationDialog.show(getSupportFragmentManager(), null);
          }
        }
      }
    });
    myDownloadsEmptyDesc.setText(SpannableUtil.spanIconToText(this, R.string.my_downloads_empty_desc,
        R.drawable.download_small));
    myDownloadsScheduledDownloadsLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        DownloadsActivity_.intent(SettingsActivity.this).start();

      }
    });
  }

  /**
   * On a device that reports no device id, a stored wifi-only preference is forced to false before
   * visibility is decided, and the list stays hidden there because visibility also needs a device
   * id. commit writes synchronously. For example, a device without a device id and with the flag
   * true ends up with false stored and GONE returned.
   */
  private int getMyDownloadsConnectionSettingsVisibilityState() {
    TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
    boolean deviceHasIMEI = telephonyManager.getDeviceId() != null;
    if (!deviceHasIMEI
        && getSharedPreferences("com.galravex.nemo.preferences", 0).getBoolean(
            "com.galravex.nemo.cacheWifiOnly", true)) {
      getSharedPreferences("com.galravex.nemo.preferences", 0).edit()
          .putBoolean("com.galravex.nemo.cacheWifiOnly", false)
          .commit();
    }
    // All three conditions are needed: a logged-in user, offline caching enabled and a device id
    // present.
    return userService.isLoggedIn() && offlineCacheStatusService.isOfflineCacheEnabled()
        && deviceHasIMEI ? View.VISIBLE : View.GONE;
  }

  /**
   * Shared refresh for the downloads area. It is called from onResume, the click handlers, fetch
   * callbacks and availability changes, and the annotation keeps the view work on the UI thread.
   */
  @UiThread
  void setDownloadsSectionState() {
    if (!offlineCacheStatusService.isOfflineCacheEnabled()) {
      myDownloadsScheduledDownloadsLayout.setVisibility(View.GONE);
      myDownloadsDownloadStatusLayout.setVisibility(View.GONE);
      myDownloadsEmptyLayout.setVisibility(View.GONE);
    } else {
      myDownloadsSection.setVisibility(offlineCacheStatusService.isOfflineCacheEnabled()
          ? View.VISIBLE : View.GONE);
      // The scheduled playlist count picks the layout: 0 shows only the empty-state view, and any
      // other number shows the queue and status rows instead.
      int scheduledCount = offlineCacheService.getScheduledPlaylists().size();
      logger.debug("scheduledcount: {}", scheduledCount);
      myDownloadsDownloadStatusButton.setVisibility(
          apiService.isAvailable() ? View.VISIBLE : View.GONE);
      if (scheduledCount == 0) {
        myDownloadsScheduledDownloadsLayout.setVisibility(View.GONE);
        myDownloadsDownloadStatusLayout.setVisibility(View.GONE);
        myDownloadsEmptyLayout.setVisibility(View.VISIBLE);
      } else {
        myDownloadsEmptyLayout.setVisibility(View.GONE);
        myDownloadsScheduledDownloadsLayout.setVisibility(View.VISIBLE);
        myDownloadsDownloadStatusLayout.setVisibility(View.VISIBLE);
        myDownloadsScheduledDownloadsTitle.setText(getResources().getQuantityString(
            R.plurals.my_downloads_download_queue, scheduledCount, scheduledCount));
        // The status title and the button label follow whether the fetch service is running. For
        // example, 3 scheduled playlists while downloading give the queue title for 3, a
        // downloading status and a pause-all label.
        if (dataFetchManagerService.isDataFetchServiceWorking()) {
          myDownloadsDownloadStatusTitle.setText(getString(R.string.my_downloads_status_downloading));
          myDownloadsDownloadStatusButton.setText(getString(R.string.my_downloads_pause_all));
        } else {
          myDownloadsDownloadStatusTitle.setText(getString(R.string.my_downloads_status_paused));
          myDownloadsDownloadStatusButton.setText(getString(R.string.my_downloads_resume_all));
        }
      }
    }
  }

  @Override
  public void onDataFetchStarted() {
    setDownloadsSectionState();
  }

  @Override
  public void onDataFetchCompleted() {
    setDownloadsSectionState();
  }

  /**
   * Refreshes the section first and then lets the base class handle the error.
   */
  @Override
  public void onDataFetchCompletedWithError(int error) {
    onDataFetchCompleted();
    super.onDataFetchCompletedWithError(error);
  }

  /**
   * Only a switch to the running state refreshes the section, so that the status row shows
   * downloading.
   */
  @Override
  public void onPlaylistCacheStateChanged(String playlistId, OfflineCacheState newCacheState) {
    if (newCacheState == OfflineCacheState.CACHE_STATE_RUNNING) {
      setDownloadsSectionState();
    }
  }

  /**
   * Left empty: per-track changes do not alter the playlist-level summary this screen shows.
   */
  @Override
  public void onTrackCacheStateChanged(String playListId, String trackMerchantId,
      OfflineCacheState newCacheState) {}

  /**
   * The base class handles the change first; every section that depends on availability is then
   * refreshed.
   */
  @Override
  public void onApiAvailable(boolean isAvailable) {
    super.onApiAvailable(isAvailable);
    updateOnApiAvailabilityChange();
  }

  private void updateOnApiAvailabilityChange() {
    updateCheckForSoftwareUpdateButton();
    updateAccountSection();
    updateLogInSignOutButton();
    initSubscriptionSection();
    setDownloadsSectionState();
    initHelpList();
  }

  private void updateCheckForSoftwareUpdateButton() {
    if (checkForSoftwareUpdates != null) { // the view might not be injected yet when the API availability changes
      // Software update checks are enabled only when the soft access point state is NO_SOFT_AP.
      checkForSoftwareUpdates.setEnabled(softApStateService.getSoftApState() == SoftApStateService.SoftApState.NO_SOFT_AP);
    }
  }

  /**
   * Rebuilt on every availability change so that the terms entry comes and goes with the API. The
   * list order is tour, terms (online only), about.
   */
  private void initHelpList() {
    List<HelpCategoryType> helpCategoryTypeList = new ArrayList<HelpCategoryType>();
    helpCategoryTypeList.add(HelpCategoryType.TakeTourAgain);
    if (apiService.isAvailable()) {
      helpCategoryTypeList.add(HelpCategoryType.TermsAndConditions);
    }
    helpCategoryTypeList.add(HelpCategoryType.About);

    NemoListHandler
        .getInstance(
            helpList,
            NemoListAdapter.Configuration.getNew().setCustomRowLayoutId(
                R.layout.wdgt_nemo_white_list_item),
            new ListInteractions<HelpCategoryType>() {
              @Override
              public void fillRowData(RowData rowData, HelpCategoryType helpCategoryType) {
                rowData.title = getString(helpCategoryType.textId);
              }

              @Override
              public void onObjectClick(HelpCategoryType helpCategoryType) {
                if (helpCategoryType == HelpCategoryType.TakeTourAgain) {
                  TourActivity_.intent(SettingsActivity.this).start();
                } else if (helpCategoryType == HelpCategoryType.TermsAndConditions) {
                  TermsAndConditionsActivity_.intent(SettingsActivity.this).start();
                } else if (helpCategoryType == HelpCategoryType.About) {
                  AboutActivity_.intent(SettingsActivity.this).start();
                }
              }
            })
        .setData(helpCategoryTypeList);
  }

  /**
   * Adjust UI to the current music quality setting of the app. If quality adaption feature is not enabled
   * (see settingsConfig.isMusicQualitySettingsEnabled) the UI is hidden.
   */
  private void updateMusicQualityUI() {
    // Puts the tick on exactly the option that matches the stored quality and clears it from the
    // other two.
    if (settingsConfig.isMusicQualitySettingsEnabled()) {
      MusicQuality musicQuality = musicQualityService.getMusicQuality();
      showOrHideTickImageOnMusicQualityOption(tvNormalMusicQuality, musicQuality == MusicQuality.Normal);
      showOrHideTickImageOnMusicQualityOption(tvHighMusicQuality, musicQuality == MusicQuality.High);
      showOrHideTickImageOnMusicQualityOption(tvBestMusicQuality, musicQuality == MusicQuality.Best);
    } else {
      musicQualitySection.setVisibility(View.GONE);
      tvBestMusicQuality.setVisibility(View.GONE);
      tvHighMusicQuality.setVisibility(View.GONE);
      tvNormalMusicQuality.setVisibility(View.GONE);
      tvMusicQualityDescription.setVisibility(View.GONE);
    }
  }

  /**
   * Shows or hides the tick mark on the music quality option depending on the music quality selected within the app.
   * @param musicQualityOptionTextView the music quality option to (un)mark with the tick
   * @param showTick if true it shows the tick, if false it hides it
   */
  private void showOrHideTickImageOnMusicQualityOption(TextView musicQualityOptionTextView, boolean showTick) {
    // The tick goes in the right-hand compound drawable slot; 0 clears that slot.
    musicQualityOptionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, showTick ? R.drawable.tick : 0, 0);
  }

  @Click
  public void tvNormalMusicQualityClicked() {
    setMusicQuality(MusicQuality.Normal);
  }

  @Click
  public void tvHighMusicQualityClicked() {
    setMusicQuality(MusicQuality.High);
  }

  @Click
  public void tvBestMusicQualityClicked() {
    setMusicQuality(MusicQuality.Best);
  }

  /**
   * Writes and redraws only when the choice differs, so tapping the current option does nothing.
   */
  private void setMusicQuality(MusicQuality newMusicQuality) {
    if (musicQualityService.getMusicQuality() != newMusicQuality) {
      musicQualityService.setMusicQuality(newMusicQuality);
      updateMusicQualityUI();
    }
  }

  /**
   * Home clears the app's task list first and then starts the exploration screen in a new cleared
   * task, passing API availability, and finishes settings so that up never returns here.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        logger.debug("Home clicked");
        ((NemoApplication) getApplication()).clearTask(); //first remove application history
        BaseExplorationLevelActivity
            .start(this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                apiService.isAvailable()); //then start activity
        finish();
        return true;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected Intent getUpIntent() {
    return null;
  }

  //Make sure that Settings doesn't have Search action.
  @Override
  protected boolean hasSearchAction() {
    return false;
  }

  //Make sure that settings have Help action.
  @Override
  protected boolean hasHelpAction() {
    return true;
  }

  //Make sure that Settings don't have Settings action.
  @Override
  protected boolean hasSettingsAction() {
    return false;
  }

  /**
   * textId is the string resource shown as the row title in the help list.
   */
  enum HelpCategoryType {
    TakeTourAgain(R.string.take_tour_again), TermsAndConditions(R.string.terms_and_conditions), About(
        R.string.about);

    int textId;

    HelpCategoryType(int textId) {
      this.textId = textId;
    }
  }

  /**
   * settingValue is the value of the wifi-only preference: true for WifiOnly and false for Always.
   */
  enum MyDownloadsSetting {
    WifiOnly(R.string.my_downloads_setting_wifi, true), Always(R.string.my_downloads_setting_always, false);

    int textId;
    boolean settingValue;

    MyDownloadsSetting(int textId, boolean settingValue) {
      this.textId = textId;
      this.settingValue = settingValue;
    }
  }

  /*
   * DEBUG UI
   */
  private MessageChangeCallback messageChangeCallback = new MessageChangeCallback() {

    // Stores the typed IP as the exposed-IP debug preference and restarts. commit writes
    // synchronously, which matters because restartApp kills the process right after.
    @Override
    public void onMessageChanged(String ip) {
      SharedPreferences.Editor prefEditor = getSharedPreferences(
          "DEBUG_PREFERENCES",
          Context.MODE_PRIVATE).edit();
      prefEditor.putString(NemoApplication.DEBUG_PREF_EXPOSED_IP, ip);
      prefEditor.commit();
      restartApp();
    }
  };

  /**
   * The detected country line is always filled in the debug section, while server selection,
   * custom IP buttons, offline cache debugging and device errors each depend on their own config
   * flag.
   */
  void initDebug() {
    debugSection.setVisibility(View.VISIBLE);
    detectedCountryTextView.setText(String.format(getString(R.string.settings_detected_country),
        apiService.getDetectedCountry()));

    if (flowCoreConfig.isFlowServerSelectionDebugOptionOn()) {
      initServerSelectionView();
    } else {
      serverSelectionView.setVisibility(View.GONE);
    }

    if (flowCoreConfig.isModifiedClientIpDebugOptionOn()) {
      initCustomIPButtons();
    } else {
      debugCustomIpButtons1.setVisibility(View.GONE);
      debugCustomIpButtons2.setVisibility(View.GONE);
    }
    

    debugOfflineCache.setVisibility(offlineCacheConfig.areDebugOptionsOn() ? View.VISIBLE : View.GONE);
    
    //Caskeid.
    debugPSDeviceErrors.setVisibility(caskeidUIConfig.isCaskeidDevicesErrorsUIViewOn() ? View.VISIBLE
        : View.GONE);
    
    initCompressionToggleSection();
  }
  
  /**
   * setChecked runs before the listener is attached, so showing the stored state does not trigger
   * a restart. After that, every change stores the flag and restarts, whether or not the user made
   * it.
   */
  public void initCompressionToggleSection() {
    compressionToggle.setChecked(apiService.isCompressionDisabled());
    compressionToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(boolean isChecked, boolean isUsersClick) {
        apiService.setPrefCompressionFlag(isChecked);
        restartApp();
      }
    });
  }

  /**
   * The chosen server name and the key name go to the API service, with null passed when no key is
   * chosen, and the app then restarts so the selection is used from the next start.
   */
  private void initServerSelectionView() {
    serverSelectionView.setVisibility(View.VISIBLE);
    serverSelectionView.initialize(apiService, flowServersConfig.getAllFlowServers(),
        new OnFlowServerAndKeySelectedListener() {
          @Override
          public void onFlowServerAndKeySelected(FlowServer flowServer, FlowServerKey flowServerKey) {
            apiService.useTestServerWithKey(flowServer.getName(),
                flowServerKey != null ? flowServerKey.getName() : null);
            restartApp();
          }
        });
  }

  /**
   * Both button rows are shown, and the custom IP button opens an edit dialog whose callback
   * stores the entry and restarts.
   */
  private void initCustomIPButtons() {
    debugCustomIpButtons1.setVisibility(View.VISIBLE);
    debugCustomIpButtons2.setVisibility(View.VISIBLE);
    debugCustomIP.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        showNewIpDialog();
      }

      private void showNewIpDialog() {
        OneButtonEditAlertDialog fragment = OneButtonEditAlertDialog_.builder()
            .dialogTitle("Enter IP").build();
        fragment.setMessageChangedCallback(messageChangeCallback);
        fragment.show(getSupportFragmentManager(), null);
      }
    });
  }
  
  //DEBUG
  @Click(resName = { "debugDefault", "debugUK", "debugDE", "debugIT", "debugAU", "debugUS" })
  void debugClick(View v) {
    // Each country button stores its own fixed value under the exposed-IP debug key. The default
    // button stores null, which SharedPreferences.Editor treats as removing the key.
    int checkedId = v.getId();
    SharedPreferences.Editor prefEditor = getSharedPreferences(
        "DEBUG_PREFERENCES",
        Context.MODE_PRIVATE).edit();

    if (checkedId == R.id.debugDefault) {
      prefEditor.putString(NemoApplication.DEBUG_PREF_EXPOSED_IP, null);
    } else if (checkedId == R.id.debugUK) {
      prefEditor.putString(NemoApplication.DEBUG_PREF_EXPOSED_IP, "203.0.113.1");
    } else if (checkedId == R.id.debugDE) {
      prefEditor.putString(NemoApplication.DEBUG_PREF_EXPOSED_IP, "203.0.113.2");
    } else if (checkedId == R.id.debugIT) {
      prefEditor.putString(NemoApplication.DEBUG_PREF_EXPOSED_IP, "203.0.113.3");
    } else if (checkedId == R.id.debugAU) {
      prefEditor.putString(NemoApplication.DEBUG_PREF_EXPOSED_IP, "203.0.113.4");
    } else if (checkedId == R.id.debugUS) {
      prefEditor.putString(NemoApplication.DEBUG_PREF_EXPOSED_IP, "203.0.113.5");
    }
    // If no id matches, nothing is written, but the commit and the restart still happen.
    prefEditor.commit();
    restartApp();
  }
  
  @Click
  void debugOfflineCacheClicked() {
    DebugOfflineCacheSettingsDialogFragment fragment = new DebugOfflineCacheSettingsDialogFragment_();
    fragment.show(getSupportFragmentManager(), null);
  }

  /**
   * Clears the flow cache and the app's task list, finishes, ends the API and then kills this
   * process. Preference values must be committed before this call, because nothing runs after
   * killProcess.
   */
  private void restartApp() {
    FlowCacheSynchronizer.clear();
    ((NemoApplication) getApplication()).clearTask();
    finish();
    apiService.terminateAPI();
    Process.killProcess(Process.myPid());
  }
  
  @Click
  void debugPSDeviceErrorsClicked() {
    // Logged errors are shown as a list dialog; an empty log shows a long toast instead.
    List<String> errorList = errorLoggerService.getErrorList();
    if (errorList.size()>0) {
      ErrorListDialogFragment_.builder().dialogTitle("PSDevice Errors")
        .items(errorList.toArray(new String[errorList.size()])).build().show(getSupportFragmentManager(), null);
    } else {
      Toast.makeText(this, "No errors logged", Toast.LENGTH_LONG).show();
    }
  }
  
}
