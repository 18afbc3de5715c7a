/*
 * Drives the landing step of the start screen. On resume it checks for a stored offline user id
 * and, when one exists, leaves the start screen at once; otherwise it wires the sign-up and log-in
 * controls to navigate to the SIGNUP or LOGIN state. Listeners are attached in onResume and
 * cleared in onPause, so the controls act only while this state is resumed.
 */
package com.galravex.nemo.activities.startscreen.statehandlers;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.widget.startscreen.controls.StartScreenControlsView;
import com.galravex.nemo.widget.startscreen.states.StartScreenState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean
public class LandingStateHandler extends CommonButtonsStateHandler {
	
	private static final Logger logger = LoggerFactory.getLogger(LandingStateHandler.class);
	
	@Bean
	UserService userService;
	
	private Button signUpButton;
	private TextView logInButton;
	
	@Override
	public void onInitialization(Activity activity, StartScreenControlsView controlsView, boolean isLightMode) {
		super.onInitialization(activity, controlsView, isLightMode);
		
		// The sign-up action reuses the controls view's shared form-send button, the same button
		// other states hand to their forms.
		signUpButton = controlsView.sendFormButton;
		logInButton = controlsView.logInButton;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A non-null offline id counts as logged in. In that branch no listeners are attached, so
		// clearing them in onPause does no harm.
		if (userService.getOfflineUserId() != null) {
			logger.debug("LandingState.onResume: User is logged in. Leave startScreen");
			getNavigationContext().leaveStartScreen();
		}
		else {
			signUpButton.setOnClickListener(signUpButtonListener);
			logInButton.setOnClickListener(logInButtonListener);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		signUpButton.setOnClickListener(null);
		logInButton.setOnClickListener(null);
	}
	
	View.OnClickListener signUpButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			logger.debug("Sign up clicked");
			getNavigationContext().navigateToState(StartScreenState.SIGNUP);
		}
	};
	
	View.OnClickListener logInButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			logger.debug("Log in clicked");
			getNavigationContext().navigateToState(StartScreenState.LOGIN);
		}
	};
}
