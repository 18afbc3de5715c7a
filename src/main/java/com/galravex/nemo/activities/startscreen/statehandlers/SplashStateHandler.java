/*
 * Drives the splash step of the start screen. On resume it either continues at once, if
 * initialization already succeeded, or asks for initialization and waits on a listener for it to
 * finish or time out. Both paths lead to onInitializationTaskFinish, which routes by whether an
 * offline user id exists: to the landing state when there is none, otherwise out of the start
 * screen. When the API is unavailable, a cache-expiry dialog may show first. onPause sets the
 * listener to null, the counterpart of the registration in onResume.
 */
package com.galravex.nemo.activities.startscreen.statehandlers;

import android.content.DialogInterface;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.nemo.activities.common.AbstractNemoActivity;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.ApplicationService;
import com.galravex.nemo.services.InitializationService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService.OfflineCacheExpirationStatus;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener_;
import com.galravex.nemo.widget.startscreen.states.AbstractStartScreenStateHandler;
import com.galravex.nemo.widget.startscreen.states.StartScreenState;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean
public class SplashStateHandler extends AbstractStartScreenStateHandler {

	/**
	 * These five service fields are filled by the subclass's init_, not by any constructor here.
	 */
	@Bean protected InitializationService initService;
	@Bean protected APIService apiService;
	@Bean protected ApplicationService applicationService;
	@Bean protected OfflineCacheStatusService offlineCacheStatusService;
	@Bean protected UserService userService;
	
	private static final Logger logger = LoggerFactory.getLogger(SplashStateHandler.class);
	
	@Override
	public void onResume() {
		super.onResume();
		// When initialization has already succeeded, no listener is set and the finish path runs
		// synchronously inside onResume.
		if(initService.isInitializationSuccessfullyFinished()) {
			logger.debug("onResume: InitializationTask already finished.");
			onInitializationTaskFinish();
		} 
		else {
			// A start is requested on every resume where initialization has not yet succeeded; the
			// service decides whether a start actually happens.
			initService.startInitializationIfPossible();
			initService.setListener(new InitializationService.Listener() {
				@Override
				public void onInitializationFinish() {
					SplashStateHandler.this.onInitializationTaskFinish();
				}
				
				@Override
				public void onTimeout() {
					// A timeout marks the user as already notified about being offline, then
					// continues through the same finish path as a successful run.
					AbstractNemoActivity.wasUserNotifiedAboutOffline = true;
					SplashStateHandler.this.onInitializationTaskFinish();
				}
			});
		}
	}
	
	/**
	 * Called when the initialization task finishes or times out.
	 * Leaves the start screen (if user is logged in) 
	 * or goes to landing screen if user is not logged in.
	 */
	private void onInitializationTaskFinish() {
		logger.debug("onInitializationTaskFinish. Is Initialized.");
		
		// User is logged in. Leave StartScreen.
		if(userService.getOfflineUserId() != null) {
			logger.debug("onInitializationTaskFinish. User is logged in.");
			
			// Leaving the start screen is wrapped in a Runnable so it can run immediately or be
			// deferred until the cache dialog's positive button.
			verifyOfflineCacheStatusAndShowMessage(new Runnable() {
				
				@Override
				public void run() {
					logger.debug("onInitializationTaskFinish. Leave startScreen");
					getNavigationContext().leaveStartScreen();
				}
			});
		}
		else {
			// User is not logged in. Should go into landing page.
			logger.debug("onInitializationTaskFinish. User is logged in. Go to Landing.");
			getNavigationContext().navigateToState(StartScreenState.LANDING);
		}
	}
	
	/**
	 * Runs the action at once when the API is available or the cache status is NO_MESSAGE.
	 * Otherwise the action goes to the dialog method, which runs it from the positive button or
	 * directly for an unrecognized status.
	 */
	private void verifyOfflineCacheStatusAndShowMessage(Runnable actionAfterCheckAndMessage) {
		if (!apiService.isAvailable()) {
			OfflineCacheExpirationStatus cacheStatus = offlineCacheStatusService.checkOfflineCacheExpiration();
			if (cacheStatus != OfflineCacheExpirationStatus.NO_MESSAGE) {
				showOfflineCacheExpiredDialog(cacheStatus, actionAfterCheckAndMessage);
				return; // the dialog runs the action once dismissed
			}
		}
		actionAfterCheckAndMessage.run();
	}

	/**
	 * Only EXPIRED_AND_WAS_CLEARED and EXPIRED_LESS_THEN_7DAYS_AGO get a dialog; the second
	 * formats the days until the cache is cleared into its message.
	 */
	private void showOfflineCacheExpiredDialog(OfflineCacheExpirationStatus cacheStatus, final Runnable actionAfterMessage) {
		
		String message;
		String title ;
		if (cacheStatus == OfflineCacheExpirationStatus.EXPIRED_AND_WAS_CLEARED) {
			message = getActivity().getResources().getString(R.string.offline_cache_deleted_on_expiration_message);
			title = getActivity().getResources().getString(R.string.offline_cache_deleted_on_expiration_title);
		} 
		else if(cacheStatus == OfflineCacheExpirationStatus.EXPIRED_LESS_THEN_7DAYS_AGO){
			message = getActivity().getResources().getString(R.string.offline_cache_expired_message, offlineCacheStatusService.getDaysTillOfflineCacheClear());
			title = getActivity().getResources().getString(R.string.offline_cache_expired_title);
		}
		else {
			// Any other status logs a warning and runs the action directly, so navigation still
			// proceeds.
			logger.warn("Unknown cache status {}", cacheStatus);
			actionAfterMessage.run();
			return;
		}
		
		final AlertDialogWithButtonsClickListener offlineCacheExpiredDialog = AlertDialogWithButtonsClickListener_.builder().dialogTitle(title).message(message).build();

		offlineCacheExpiredDialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				actionAfterMessage.run();
			};
		});
		
		// The cast requires the hosting activity to be a SherlockFragmentActivity; any other
		// activity type throws ClassCastException here.
		offlineCacheExpiredDialog.show(((SherlockFragmentActivity)getActivity()).getSupportFragmentManager(), null);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Clearing the listener pairs with onResume, which sets a fresh one whenever
		// initialization is still pending.
		initService.setListener(null);
	}
}
