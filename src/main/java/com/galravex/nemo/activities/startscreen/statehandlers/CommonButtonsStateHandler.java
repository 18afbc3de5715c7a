/*
 * Base handler for start screen states that share the Facebook login, start listening and terms
 * buttons. onInitialization takes these views from the controls view. onEntrance registers a
 * size-change reactor and builds a FormSupport around the Facebook button. onResume attaches click
 * listeners and subscribes to API availability events, and onPause undoes both. onExit closes the
 * form. The view fields are null until onInitialization, and formSupport is null until onEntrance,
 * so the lifecycle methods depend on that call order.
 */
package com.galravex.nemo.activities.startscreen.statehandlers;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.core.NetworkException;
import com.galravex.nemo.activities.settings.StartScreenTermsAndConditionsActivity_;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.util.FacebookService;
import com.galravex.nemo.util.layoutsizechangereactors.ViewDisappearReactor;
import com.galravex.nemo.widget.startscreen.controls.StartScreenControlsView;
import com.galravex.nemo.widget.startscreen.forms.FormSupport;
import com.galravex.nemo.widget.startscreen.states.AbstractStartScreenStateHandler;
import com.galravex.nemo.widget.startscreen.states.StartScreenStateHandler;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract root bean for basic start screen states. Provides common, overlapping
 * buttons and text fields to make our life easier and more robust.
 */
@EBean
public abstract class CommonButtonsStateHandler extends AbstractStartScreenStateHandler implements APIService.ApiEventListener {

	private static final Logger logger = LoggerFactory.getLogger(CommonButtonsStateHandler.class);

	@Bean
	protected APIService apiService;

	@Bean
	protected FacebookService facebookService;

	private Button fbLoginButton;

	private View startListeningButton;

	private TextView termsButton;

	private FormSupport formSupport;


	/**
	 * Button onclick listeners
	 */
	View.OnClickListener startListeningButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			logger.debug("Start listening clicked");
			// Any state sharing this button leaves the start screen directly, without changing
			// state.
			getNavigationContext().leaveStartScreen();
		}
	};

	View.OnClickListener termsButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			logger.debug("Terms button clicked");
			// When offline, a no-network dialog is shown instead of opening the terms activity.
			if (apiService.isAvailable()) {
				StartScreenTermsAndConditionsActivity_.intent(getActivity()).start();
			} else {
				FormSupport.showNoNetworkDialog(v.getContext());
			}
		}
	};

	FormSupport.FormSupportCallbacks fbFormCallbacks = new FormSupport.FormSupportCallbacks() {

		@Override
		public void processOnButtonClick(final FormSupport.ProcessingResultCallbacks processingResultCallbacks) {
			// When offline, a network error is reported to FormSupport without contacting
			// Facebook.
			if (!apiService.isAvailable()) {

				processingResultCallbacks.setNetworkError();
				return;

			}

			facebookService.loginFacebook(getActivity(), new FacebookService.FacebookListener() {

				@Override
				public void onSessionOpen() {
					processingResultCallbacks.setSuccess();
				}

				@Override
				public void onError(Exception e) {
					// Only a NetworkException maps to the network error; any other exception, or
					// null, shows the fblogin_failed message.
					if (e != null && e instanceof NetworkException) {
						processingResultCallbacks.setNetworkError();
					} else {
						processingResultCallbacks.setError(R.string.fblogin_failed);
					}
				}
			});

		}

		@Override
		public void onSuccess() {
			// Guarded because the navigation context may be absent when the result arrives.
			if (getNavigationContext() != null) {
				getNavigationContext().leaveStartScreen();
			}
		}
	};

	@Override
	public void onInitialization(Activity activity, StartScreenControlsView startScreenControlsView, boolean isLightMode) {
		super.onInitialization(activity, startScreenControlsView, isLightMode);

		fbLoginButton = startScreenControlsView.fbLoginButton;
		startListeningButton = startScreenControlsView.startListeningButton;
		termsButton = startScreenControlsView.termsButton;
	}

	@Override
	public void onEntrance(StartScreenStateHandler.NavigationContext navigationContext) {
		super.onEntrance(navigationContext);

		// Added after super.onEntrance has set up the base state; the reactor is given termsButton
		// and the value 350.
		layoutSizeChangeReactor.addSizeChangeReactor(new ViewDisappearReactor(termsButton, 350));

		// The Facebook button triggers the form, and null means no text fields are validated. The
		// controls from getControlsToDisable are passed in, and fbFormCallbacks handles the login.
		formSupport = new FormSupport(
				getActivity(),
				getStartScreenControlsView().progressBar,
				fbLoginButton,
				null,
				getControlsToDisable(),
				fbFormCallbacks);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on each resume because availability may have changed while paused; onApiAvailable
		// keeps it current afterwards.
		getStartScreenControlsView().setOfflineBarVisibility(!apiService.isAvailable());
		apiService.registerEventsListener(this);

		startListeningButton.setOnClickListener(startListeningButtonListener);
		termsButton.setOnClickListener(termsButtonListener);
	}

	@Override
	public void onApiAvailable(boolean available) {
		getStartScreenControlsView().setOfflineBarVisibility(!available);
	}

	/**
	 * This list must include in-StartScreenState controls to disable in step/switching between views
	 */
	protected View[] getControlsToDisable() {

		// A fresh array is built on each call and covers every shared control of the controls
		// view; subclasses may override it.
		return new View[] {
				getStartScreenControlsView().nameEditText,
				getStartScreenControlsView().lastNameEditText,
				getStartScreenControlsView().emailEditText,
				getStartScreenControlsView().passwordEditText,
				getStartScreenControlsView().logInButton,
				getStartScreenControlsView().forgotPassButton,
				getStartScreenControlsView().startListeningButton,
				getStartScreenControlsView().sendFormButton,
				getStartScreenControlsView().mainLogo,
				getStartScreenControlsView().termsButton,
				getStartScreenControlsView().fbLoginButton };

	}

	@Override
	public void onPause() {
		super.onPause();
		// Listeners are cleared so clicks while paused do nothing; the unregister pairs with the
		// registration in onResume.
		startListeningButton.setOnClickListener(null);
		termsButton.setOnClickListener(null);
		apiService.unregisterEventListener(this);
	}

	@Override
	public void onExit() {
		formSupport.closeForm();
		super.onExit();
	}

}
