package com.galravex.nemo.activities.startscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.activities.common.AbstractNemoActivity;
import com.galravex.nemo.activities.common.BaseExplorationLevelActivity;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupWelcomeActivity_;
import com.galravex.nemo.activities.startscreen.statehandlers.ForgotPasswordStateHandler;
import com.galravex.nemo.activities.startscreen.statehandlers.LandingStateHandler;
import com.galravex.nemo.activities.startscreen.statehandlers.LoginStateHandler;
import com.galravex.nemo.activities.startscreen.statehandlers.SignUpStateHandler;
import com.galravex.nemo.activities.startscreen.statehandlers.SplashStateHandler;
import com.galravex.nemo.application.config.NewRelicConfig;
import com.galravex.nemo.util.FacebookService;
import com.galravex.nemo.widget.startscreen.background.StartScreenBackgroundView;
import com.galravex.nemo.widget.startscreen.controls.StartScreenControlsView;
import com.galravex.nemo.widget.startscreen.states.StartScreenState;
import com.galravex.nemo.widget.startscreen.states.StartScreenStateHandler;
import com.galravex.nemo.widget.startscreen.states.StartScreenStateManager;
import com.newrelic.agent.android.NewRelic;
import com.calnevia.purelounge.R;

import java.util.EnumMap;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Start screen activity - this activity is shown first if user is not logged in,
 * optionally in light mode
 */
@EActivity
public class StartScreenActivity extends AbstractNemoActivity {

	private static final Logger logger = LoggerFactory.getLogger(StartScreenActivity.class);

	public static final String IS_LIGHT_MODE_EXTRA = "IS_LIGHT_MODE_EXTRA";

	@Inject
	NewRelicConfig newRelicConfig;

	@Bean
	protected SplashStateHandler splashStateHandler;

	@Bean
	protected LandingStateHandler landingStateHandler;

	@Bean
	protected SignUpStateHandler signUpStateHandler;

	@Bean
	protected LoginStateHandler loginStateHandler;

	@Bean
	protected ForgotPasswordStateHandler forgotPasswordStateHandler;

	@Bean
	protected FacebookService facebookService;

	StartScreenBackgroundView startScreenBackgroundView;

	StartScreenStateManager startScreenStateManager;

	@Extra(IS_LIGHT_MODE_EXTRA)
	protected boolean isLightMode = false;

	/**
	 * Indicates whether the next activity should be launched when leaving the start screen
	 */
	@Extra
	protected boolean redirectAfterInit = true;

	private boolean isActivityStarted = false;

	/**
	 * Needed for restoring current view after activity recreation
	 */
	private static final String HANDLER_STATE = "HANDLER_STATE";

	private static final String SCHEME = "pureconnect";

	/**
	 * Helper method for starting this activity
	 * 
	 * @param fromActivity
	 *            Current activity
	 * @param isLightMode
	 *            Indicates whether light mode should be used
	 */
	public static void start(Activity fromActivity, boolean isLightMode) {
		StartScreenActivity_.intent(fromActivity).isLightMode(isLightMode).start();
	}

	/**
	 * Navigation helper implementation
	 */
	StartScreenStateManager.ExternalNavigator externalNavigator = new StartScreenStateManager.ExternalNavigator() {

		@Override
		public void leaveStartScreen() {
			logger.debug("leaveStartScreen");
			redirectToActivity();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A launch through the pureconnect scheme restarts this screen in a new task and finishes
		// this instance. No views or state manager are created here, which is why onDestroy checks
		// for null.
		if (getIntent() != null && TextUtils.equals(getIntent().getScheme(), SCHEME)) {
			// relaunch this activity in a new task
			StartScreenActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
			finish();
		} else {

			// A launcher MAIN intent that lands on a non-root instance means the app already has a
			// task. Finishing returns the user to that task instead of stacking a second start
			// screen. Light mode skips this check.
			if (!isLightMode && !isTaskRoot()) {
				// launched from the launcher while not being the task root - finish instead of launching

				final Intent intent = getIntent();
				final String intentAction = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
						&& intentAction != null
						&& intentAction.equals(Intent.ACTION_MAIN)) {

					logger.warn("StartScreenActivity is not the root.  Finishing StartScreenActivity instead of launching.");
					finish();
					// Returning before initViews leaves the state manager null, and onDestroy
					// allows for that.
					return;
				}

			}
			initViews(savedInstanceState);

			// NewRelic starts only when a key is configured, and only after the views exist.
			if (newRelicConfig.isSet()) {
				NewRelic.withApplicationToken(newRelicConfig.getKey()).start(getApplicationContext());
			}
		}
	}

	/**
	 * This Activity never shows the offline mode dialog
	 */
	@Override
	protected boolean showOfflineModeDialog() {
		return false;
	}

	/**
	 * Initializes the content view and sets up background view
	 */
	private void initViews(Bundle savedInstanceState) {

		setContentView(R.layout.actv_start_screen);

		startScreenBackgroundView = (StartScreenBackgroundView) findViewById(R.id.startScreenBackground);
		startScreenBackgroundView.initMask(isLightMode);

		// this is not a bean, get the activity-wide layout
		StartScreenControlsView startScreenControlsView = (StartScreenControlsView) findViewById(R.id.startScreenControls);

		// bean state (in the moment only the light mode) depends on the context, so we
		// must set it before anything else or take care to destroy and initialize states
		// with layout clearing

		if (isLightMode) {
			startScreenControlsView.setLightMode();
		}

		StartScreenState restoredState = restoreState(savedInstanceState);
		// If the API is not initialized yet, SPLASH wins over any restored state. Otherwise the
		// restored state is used, falling back to LANDING.
		StartScreenState initialState = determineInitialState(restoredState);

		startScreenStateManager = new StartScreenStateManager(
				this,
				startScreenControlsView,
				initialState,
				isLightMode,
				getStateHandlers(),
				externalNavigator);
	}

	/**
	 * Checks current conditions and determines the very first state
	 */
	private StartScreenState determineInitialState(StartScreenState restoredHandlerState) {

		boolean isInitializationTaskFinished = apiService.isInitialized();
		if (!isInitializationTaskFinished) {
			return StartScreenState.SPLASH;
		}

		if (restoredHandlerState == null) {
			restoredHandlerState = StartScreenState.LANDING;
		}

		return restoredHandlerState;
	}

	/**
	 * Maps states to their handlers
	 */
	private EnumMap<StartScreenState, StartScreenStateHandler> getStateHandlers() {

		// Every state the manager can enter needs an entry here. These five are the only states
		// mapped.
		EnumMap<StartScreenState, StartScreenStateHandler> stateHandlers = new EnumMap<StartScreenState, StartScreenStateHandler>(StartScreenState.class);
		stateHandlers.put(StartScreenState.SPLASH, splashStateHandler);
		stateHandlers.put(StartScreenState.LANDING, landingStateHandler);
		stateHandlers.put(StartScreenState.LOGIN, loginStateHandler);
		stateHandlers.put(StartScreenState.SIGNUP, signUpStateHandler);
		stateHandlers.put(StartScreenState.FORGOTPASSWORD, forgotPasswordStateHandler);

		return stateHandlers;
	}

	/**
	 * Performs redirection to the next activity
	 * InAppSpeakerSetupWelcomeActivity -> if tour has not been shown yet
	 * BaseExplorationLevelActivity -> otherwise
	 */
	void redirectToActivity() {

		// Redirection happens only between onStart and onStop. When the activity is stopped or
		// redirectAfterInit is false, the screen still finishes but launches nothing.
		if (redirectAfterInit && isActivityStarted) {

			boolean tourShown = fetchTourShownFromPrefs();

			if (!tourShown) {
				startExternalActivity(InAppSpeakerSetupWelcomeActivity_.class);
			} else {
				BaseExplorationLevelActivity.start(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, apiService.isAvailable());
			}

			// This inherited flag stops the next screen from reporting offline mode a second time.
			if (!apiService.isAvailable()) {
				// lets assume that after the redirect API is still unavailable
				wasUserNotifiedAboutOffline = true;
			}

		} else {
			logger.debug("redirectAfterInit " + redirectAfterInit);
		}

		// finish runs on both branches, so leaving the start screen always closes it.
		finish();
	}

	/**
	 * Gets the flag if tour has been shown
	 */
	private boolean fetchTourShownFromPrefs() {
		// A missing key counts as not shown, so a fresh install goes to the speaker setup welcome.
		return getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE).getBoolean("com.galravex.nemo.tourShown", false);
	}

	/**
	 * Shortcut method for starting next activity
	 */
	private void startExternalActivity(Class<? extends Activity> activityClass) {

		logger.debug("StartExternalActivity: " + activityClass.getSimpleName());

		Intent intent = new Intent(this, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startScreenBackgroundView.startAnimations();
		startScreenStateManager.onActivityResume();
	}

	@Override
	protected void onPause() {
		// Teardown runs before super.onPause, the reverse of the order in onResume.
		startScreenBackgroundView.stopAnimations();
		startScreenStateManager.onActivityPause();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		if (!startScreenStateManager.onBackButtonPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read by redirectToActivity to avoid launching screens while the activity is not visible.
		isActivityStarted = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActivityStarted = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookService.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// see restoreState method for explanation
		outState.putString(HANDLER_STATE, startScreenStateManager.getState().name());
		super.onSaveInstanceState(outState);
	}

	private StartScreenState restoreState(Bundle savedInstanceState) {

		// The saved state lets the activity land on the same view it showed
		// before being recreated.

		StartScreenState restoredHandlerState = null;
		if (savedInstanceState != null && savedInstanceState.containsKey(HANDLER_STATE)) {
			// valueOf throws IllegalArgumentException for an unknown name. The value always comes
			// from getState().name() in onSaveInstanceState.
			restoredHandlerState = StartScreenState.valueOf(savedInstanceState.getString(HANDLER_STATE));
		}
		return restoredHandlerState;
	}

	@Override
	protected void onDestroy() {

		if (startScreenStateManager != null) {
			startScreenStateManager.onActivityDestroyed();
		}

		super.onDestroy();
	}

	@Override
	protected Intent getUpIntent() {
		// A null up intent gives this screen no up navigation target.
		return null;
	}

	@Override
	protected boolean allowToShowSpeakerUpdateMessage() {
		// we don't allow to show this in StartScreenActivity
		return false;
	}
}
