/*
 * Extends SettingsActivity to supply its services, view references, click handlers and thread
 * hand-offs. On creation it first fills eighteen service fields and calls afterInject. Then any
 * setContentView overload binds each view field by id, attaches click listeners to the views that
 * exist, notifies every service through its afterSetContentView_, and finally calls afterViews.
 * Several parent methods are overridden so each call is re-dispatched: UI updates are posted to a
 * Handler, subscription loading runs on BackgroundExecutor, and runtime exceptions are logged
 * rather than thrown. IntentBuilder_ builds and launches the Intent that opens this activity.
 */
package com.galravex.nemo.activities.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.galravex.nemo.widget.NemoSwitch;
import com.galravex.nemo.widget.debug.serverselection.FlowServerAndKeySelectionView;
import com.melsavia.android.widget.list.LinearListView;
import com.calnevia.purelounge.R;

/**
 * Declared final; the settings behaviour itself lives in the parent, while this class decides what
 * is wired in and on which thread each overridden call runs.
 */
public final class SettingsActivity_
    extends SettingsActivity
{

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * activity, which for an Activity is the main thread, so every Runnable posted here runs on
     * the UI thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come before super.onCreate: code in the parent's onCreate, including a
        // setContentView call that triggers afterSetContentView_, dereferences these service
        // fields, which would still be null if the order were swapped.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Each service comes from its class's getInstance_ with this activity as the context.
     * afterInject runs only after all eighteen fields are assigned, so it can rely on any of them.
     */
    private void init_(Bundle savedInstanceState) {
        networkStateService = com.galravex.nemo.services.NetworkStateService_.getInstance_(this);
        offlineCacheService = com.galravex.nemo.services.offlinecache.OfflineCacheService_.getInstance_(this);
        musicQualityService = com.galravex.nemo.services.MusicQualityService_.getInstance_(this);
        pureStreamDevicesCollection = com.galravex.nemo.services.mansion.PureStreamDevicesCollection_.getInstance_(this);
        errorLoggerService = com.galravex.nemo.services.mansion.PSDeviceErrorLoggerService_.getInstance_(this);
        turnedOnDevicesCollection = com.galravex.nemo.services.mansion.TurnedOnDevicesCollection_.getInstance_(this);
        compatibleDevicesCollection = com.galravex.nemo.services.mansion.PureStreamCompatibleDevicesCollection_.getInstance_(this);
        nowPlayingService = com.galravex.nemo.services.nowplaying.NowPlayingService_.getInstance_(this);
        apiService = com.galravex.nemo.services.APIService_.getInstance_(this);
        pureMusicService = com.galravex.nemo.services.PureMusicService_.getInstance_(this);
        masterVolumeControl = com.galravex.nemo.activities.nowplaying.MasterVolumeControlService_.getInstance_(this);
        applicationService = com.galravex.nemo.services.ApplicationService_.getInstance_(this);
        userService = com.galravex.nemo.services.UserService_.getInstance_(this);
        softApStateService = com.galravex.nemo.services.SoftApStateService_.getInstance_(this);
        offlineCacheStatusService = com.galravex.nemo.services.offlinecache.OfflineCacheStatusService_.getInstance_(this);
        speakerUpdateMessagesService = com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService_.getInstance_(this);
        dataFetchManagerService = com.galravex.nemo.services.offlinecache.DataFetchManagerService_.getInstance_(this);
        activityCounterService = com.galravex.nemo.services.ActivityCounterService_.getInstance_(this);
        afterInject();
    }

    /**
     * Runs after every setContentView overload, so calling setContentView more than once repeats
     * the whole sequence: fields are looked up again, new listeners replace the old ones, services
     * are notified again and afterViews runs again. findViewById returns null for an id absent
     * from the current layout, and the matching field is then left null.
     */
    private void afterSetContentView_() {
        buttonViewPureProducts = ((Button) findViewById(R.id.buttonViewPureProducts));
        serverSelectionView = ((FlowServerAndKeySelectionView) findViewById(R.id.serverSelectionView));
        tvHighMusicQuality = ((TextView) findViewById(R.id.tvHighMusicQuality));
        myDownloadsSettingsList = ((LinearListView) findViewById(R.id.myDownloadsSettingsList));
        debugPSDeviceErrors = ((Button) findViewById(R.id.debugPSDeviceErrors));
        myDownloadsScheduledDownloadsTitle = ((TextView) findViewById(R.id.myDownloadsScheduledDownloadsTitle));
        subscriptionsSection = ((LinearLayout) findViewById(R.id.subscriptionsSection));
        checkForSoftwareUpdates = ((TextView) findViewById(R.id.checkForSoftwareUpdates));
        tvDevicesDiscovered = ((TextView) findViewById(R.id.tvDevicesDiscovered));
        myDownloadsSection = findViewById(R.id.myDownloadsSection);
        tvNormalMusicQuality = ((TextView) findViewById(R.id.tvNormalMusicQuality));
        myDownloadsEmptyDesc = ((TextView) findViewById(R.id.myDownloadsEmptyDesc));
        myDownloadsScheduledDownloadsLayout = ((ViewGroup) findViewById(R.id.myDownloadsScheduledDownloadsLayout));
        tvMyAccount = ((TextView) findViewById(R.id.tvMyAccount));
        helpList = ((LinearListView) findViewById(R.id.helpList));
        myDownloadsInfoSection = findViewById(R.id.myDownloadsInfoSection);
        compressionToggle = ((NemoSwitch) findViewById(R.id.compressionToggle));
        logInSignOutSection = ((LinearLayout) findViewById(R.id.logInSignOutSection));
        musicQualitySection = ((TextView) findViewById(R.id.musicQualitySection));
        offlineModeSwitch = ((CheckedTextView) findViewById(R.id.offlineModeSwitch));
        debugCustomIpButtons2 = ((ViewGroup) findViewById(R.id.debugCustomIpButtons2));
        currentlyNotLoggedIn = ((TextView) findViewById(R.id.currentlyNotLoggedIn));
        tvSubscription = ((TextView) findViewById(R.id.tvSubscription));
        debugOfflineCache = ((Button) findViewById(R.id.debugOfflineCache));
        tvBestMusicQuality = ((TextView) findViewById(R.id.tvBestMusicQuality));
        debugCustomIP = ((Button) findViewById(R.id.debugCustomIP));
        myDownloadsDownloadStatusButton = ((Button) findViewById(R.id.myDownloadsDownloadStatusButton));
        myDownloadsDownloadStatusLayout = ((ViewGroup) findViewById(R.id.myDownloadsDownloadStatusLayout));
        myAccountSection = findViewById(R.id.myAccountSection);
        logInSignOutButton = ((Button) findViewById(R.id.logInSignOutButton));
        detectedCountryTextView = ((TextView) findViewById(R.id.detectedCountryTextView));
        tvSubscriptionName = ((TextView) findViewById(R.id.tvSubscriptionName));
        myDevicesSectionItem = ((LinearLayout) findViewById(R.id.myDevicesSectionItem));
        debugCustomIpButtons1 = ((ViewGroup) findViewById(R.id.debugCustomIpButtons1));
        myDownloadsEmptyLayout = findViewById(R.id.myDownloadsEmptyLayout);
        debugSection = ((ViewGroup) findViewById(R.id.debugSection));
        tvMusicQualityDescription = ((TextView) findViewById(R.id.tvMusicQualityDescription));
        branding = findViewById(R.id.branding);
        myDownloadsDownloadStatusTitle = ((TextView) findViewById(R.id.myDownloadsDownloadStatusTitle));
        // The listener setup below looks each view up again instead of reusing the fields. A view
        // missing from the layout gets no listener rather than causing a NullPointerException, so
        // layouts that omit some controls, such as the debug buttons, pass through here without
        // failing.
        View themeNemoTileDevicesBitmap = findViewById(R.id.myDevicesSectionItem);
        if (themeNemoTileDevicesBitmap!= null) {
            themeNemoTileDevicesBitmap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    myDevicesSectionItemClicked();
                }

            }
            );
        }
        View bestMusicQuality = findViewById(R.id.tvBestMusicQuality);
        if (bestMusicQuality!= null) {
            bestMusicQuality.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvBestMusicQualityClicked();
                }

            }
            );
        }
        // The six region buttons debugDefault, debugUK, debugDE, debugIT, debugAU and debugUS all
        // call the same debugClick method. The clicked view it receives is the only thing that
        // tells the six calls apart.
        View debugDefault = findViewById(R.id.debugDefault);
        if (debugDefault!= null) {
            debugDefault.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    debugClick(view);
                }

            }
            );
        }
        View debugUK = findViewById(R.id.debugUK);
        if (debugUK!= null) {
            debugUK.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    debugClick(view);
                }

            }
            );
        }
        View debugDE = findViewById(R.id.debugDE);
        if (debugDE!= null) {
            debugDE.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    debugClick(view);
                }

            }
            );
        }
        View debugIT = findViewById(R.id.debugIT);
        if (debugIT!= null) {
            debugIT.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    debugClick(view);
                }

            }
            );
        }
        View debugAU = findViewById(R.id.debugAU);
        if (debugAU!= null) {
            debugAU.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    debugClick(view);
                }

            }
            );
        }
        View debugUS = findViewById(R.id.debugUS);
        if (debugUS!= null) {
            debugUS.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    debugClick(view);
                }

            }
            );
        }
        View normalMusicQuality = findViewById(R.id.tvNormalMusicQuality);
        if (normalMusicQuality!= null) {
            normalMusicQuality.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvNormalMusicQualityClicked();
                }

            }
            );
        }
        View highMusicQuality = findViewById(R.id.tvHighMusicQuality);
        if (highMusicQuality!= null) {
            highMusicQuality.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvHighMusicQualityClicked();
                }

            }
            );
        }
        // The listener goes on myDownloadsDownloadStatusButton, the same view held in the field of
        // that name, and routes its click to onClickCancelAllButton.
        View myDownloadsDownloadStatusCancelAllText = findViewById(R.id.myDownloadsDownloadStatusButton);
        if (myDownloadsDownloadStatusCancelAllText!= null) {
            myDownloadsDownloadStatusCancelAllText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickCancelAllButton();
                }

            }
            );
        }
        View debugOfflineCacheView = findViewById(R.id.debugOfflineCache);
        if (debugOfflineCacheView!= null) {
            debugOfflineCacheView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    debugOfflineCacheClicked();
                }

            }
            );
        }
        // No field keeps this view; it is looked up only to attach the listener, whose handler
        // method has the same name as the view id.
        View addNewJongoToNetwork = findViewById(R.id.addNewJongoToNetwork);
        if (addNewJongoToNetwork!= null) {
            addNewJongoToNetwork.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addNewJongoToNetwork();
                }

            }
            );
        }
        View debugPSDeviceErrorsView = findViewById(R.id.debugPSDeviceErrors);
        if (debugPSDeviceErrorsView!= null) {
            debugPSDeviceErrorsView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    debugPSDeviceErrorsClicked();
                }

            }
            );
        }
        View checkForSoftwareUpdatesView = findViewById(R.id.checkForSoftwareUpdates);
        if (checkForSoftwareUpdatesView!= null) {
            checkForSoftwareUpdatesView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    checkForSoftwareUpdatesClicked();
                }

            }
            );
        }
        View buttonViewPureProductsView = findViewById(R.id.buttonViewPureProducts);
        if (buttonViewPureProductsView!= null) {
            buttonViewPureProductsView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    buttonViewPureProductsClicked();
                }

            }
            );
        }
        View logInSignOutButtonView = findViewById(R.id.logInSignOutButton);
        if (logInSignOutButtonView!= null) {
            logInSignOutButtonView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    logInSignOutButtonClicked();
                }

            }
            );
        }
        ((com.galravex.nemo.services.NetworkStateService_) networkStateService).afterSetContentView_();
        ((com.galravex.nemo.services.offlinecache.OfflineCacheService_) offlineCacheService).afterSetContentView_();
        ((com.galravex.nemo.services.MusicQualityService_) musicQualityService).afterSetContentView_();
        ((com.galravex.nemo.services.mansion.PureStreamDevicesCollection_) pureStreamDevicesCollection).afterSetContentView_();
        ((com.galravex.nemo.services.mansion.PSDeviceErrorLoggerService_) errorLoggerService).afterSetContentView_();
        ((com.galravex.nemo.services.mansion.TurnedOnDevicesCollection_) turnedOnDevicesCollection).afterSetContentView_();
        ((com.galravex.nemo.services.mansion.PureStreamCompatibleDevicesCollection_) compatibleDevicesCollection).afterSetContentView_();
        ((com.galravex.nemo.services.nowplaying.NowPlayingService_) nowPlayingService).afterSetContentView_();
        ((com.galravex.nemo.services.APIService_) apiService).afterSetContentView_();
        ((com.galravex.nemo.services.PureMusicService_) pureMusicService).afterSetContentView_();
        ((com.galravex.nemo.activities.nowplaying.MasterVolumeControlService_) masterVolumeControl).afterSetContentView_();
        ((com.galravex.nemo.services.ApplicationService_) applicationService).afterSetContentView_();
        ((com.galravex.nemo.services.UserService_) userService).afterSetContentView_();
        ((com.galravex.nemo.services.SoftApStateService_) softApStateService).afterSetContentView_();
        ((com.galravex.nemo.services.offlinecache.OfflineCacheStatusService_) offlineCacheStatusService).afterSetContentView_();
        ((com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService_) speakerUpdateMessagesService).afterSetContentView_();
        ((com.galravex.nemo.services.offlinecache.DataFetchManagerService_) dataFetchManagerService).afterSetContentView_();
        ((com.galravex.nemo.services.ActivityCounterService_) activityCounterService).afterSetContentView_();
        // afterViews comes last, after the listeners are attached and every service has had its
        // afterSetContentView_ call, so the parent's setup code sees bound views and notified
        // services. The casts before it hold because init_ stored the underscore subclasses in
        // these fields; a field reassigned to another implementation would make its cast throw
        // ClassCastException.
        afterViews();
    }

    /**
     * All three setContentView overloads call the parent first, so the views exist before they are
     * bound. Leaving out this hook for any overload would leave the view fields null and
     * afterViews uncalled for layouts set that way.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only SDK levels below 5 go through this branch, and only for the first press of the back
        // key: a repeat count of 0 excludes auto-repeat events from holding the key, so
        // onBackPressed runs once per press.
        if (((SdkVersionHelper.getSdkInt())< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        // The key event is always passed on to super.onKeyDown, whether or not onBackPressed was
        // called, and its return value is what the caller receives.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Typical use is SettingsActivity_.intent(context).flags(f).start(). The builder targets this
     * subclass, so the screen that opens has its injection and wiring in place.
     */
    public static SettingsActivity_.IntentBuilder_ intent(Context context) {
        return new SettingsActivity_.IntentBuilder_(context);
    }

    @Override
    public void updateSubscriptionSection() {
        // The parent's method is not run here but queued on the main thread. It runs later even
        // when called from the UI thread, and the caller returns before the section is updated.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    SettingsActivity_.super.updateSubscriptionSection();
                } catch (RuntimeException e) {
                    // A RuntimeException from the parent is logged and swallowed so it cannot
                    // escape into the Looper and crash the app. The original caller never sees it,
                    // because that call has already returned.
                    Log.e("SettingsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void onDeviceListChanged() {
        // Posted like updateSubscriptionSection. Device-list callbacks can therefore come from any
        // thread, and the parent's handler still runs on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    SettingsActivity_.super.onDeviceListChanged();
                } catch (RuntimeException e) {
                    Log.e("SettingsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void setSubscriptionSectionVisibility(final boolean visible) {
        // visible is final so the queued Runnable can capture it. The value applied is the one
        // passed at call time, even if other state has changed by the time the post runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    SettingsActivity_.super.setSubscriptionSectionVisibility(visible);
                } catch (RuntimeException e) {
                    Log.e("SettingsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void afterLogout() {
        // Deferred to the UI thread like the other posted methods, so post-logout UI changes
        // happen after this call returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    SettingsActivity_.super.afterLogout();
                } catch (RuntimeException e) {
                    Log.e("SettingsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void setDownloadsSectionState() {
        // Also posted. Several posted calls made in a row run in the order they were posted,
        // because the Handler's queue is first in, first out.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    SettingsActivity_.super.setDownloadsSectionState();
                } catch (RuntimeException e) {
                    Log.e("SettingsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void fetchSubscription() {
        // Runs the parent's fetchSubscription on BackgroundExecutor instead of the calling thread,
        // so the caller does not wait for the fetch. Any UI work that follows must reach the UI
        // thread again, for example through one of the posted methods above.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    SettingsActivity_.super.fetchSubscription();
                } catch (RuntimeException e) {
                    Log.e("SettingsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void initSubscriptionSectionContents() {
        // Same background dispatch as fetchSubscription. The two are queued independently, and
        // this code sets no order between them.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    SettingsActivity_.super.initSubscriptionSectionContents();
                } catch (RuntimeException e) {
                    Log.e("SettingsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Holds one Intent for the life of the builder; every method below reads or changes that same
     * object.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // The target class is this subclass, not SettingsActivity, so the launched screen
            // always gets the wiring above.
            intent_ = new Intent(context, SettingsActivity_.class);
        }

        /**
         * Returns the builder's own Intent rather than a copy, so later flags calls on the builder
         * still change an Intent already handed out.
         */
        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set before rather than adding to them: flags(A) followed by
         * flags(B) leaves only B, so combine values with a bitwise OR in one call.
         */
        public SettingsActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // A plain startActivity with whatever Context was given. Starting from a non-Activity
            // context may need FLAG_ACTIVITY_NEW_TASK set through flags first.
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity context can receive a result. For any other Context the activity is
         * still started, but requestCode is ignored and no result comes back.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
