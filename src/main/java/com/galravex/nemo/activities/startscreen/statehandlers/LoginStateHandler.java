/*
 * Handles the login step of the start screen. onInitialization caches the logo, the email and
 * password fields, the send button and the forgot-password control from the shared controls view.
 * onEntrance registers layout reactors and builds a FormSupport whose callbacks run the login:
 * processOnButtonClick logs in on a background executor and reports through
 * ProcessingResultCallbacks, and onSuccess leaves the start screen. Back returns to LANDING, and
 * onExit closes the form before the superclass exit.
 */
package com.galravex.nemo.activities.startscreen.statehandlers;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.core.InvalidCredentialsException;
import com.galravex.flow.client.core.NetworkException;
import com.galravex.flow.client.core.ResourceNotFoundException;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.util.layoutsizechangereactors.ViewDisappearReactor;
import com.galravex.nemo.widget.startscreen.controls.StartScreenControlsView;
import com.galravex.nemo.widget.startscreen.forms.FormSupport;
import com.galravex.nemo.widget.startscreen.forms.ValidatedEditText;
import com.galravex.nemo.widget.startscreen.forms.validators.EmailValidator;
import com.galravex.nemo.widget.startscreen.forms.validators.NotEmptyValidator;
import com.galravex.nemo.widget.startscreen.states.StartScreenState;
import com.galravex.nemo.widget.startscreen.states.StartScreenStateHandler;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean
public class LoginStateHandler extends CommonButtonsStateHandler {
	
	private final static Logger logger = LoggerFactory.getLogger(LoginStateHandler.class);
	
	@Bean
	UserService userService;
	
	public View mainLogo;
	public Button loginButton;
	public ValidatedEditText emailEditText;
	public ValidatedEditText passwordEditText;
	
	private TextView forgotPassButton;
	
	FormSupport formSupport;
	
	@Override
	public void onInitialization(Activity activity, StartScreenControlsView controlsView, boolean isLightMode) {
		super.onInitialization(activity, controlsView, isLightMode);
		
		mainLogo = controlsView.mainLogo;
		emailEditText = controlsView.emailEditText;
		passwordEditText = controlsView.passwordEditText;
		// This is the same sendFormButton that the landing state uses for sign-up; here
		// FormSupport handles its clicks.
		loginButton = controlsView.sendFormButton;
		forgotPassButton = controlsView.forgotPassButton;
	}
	
	@Override
	public void onEntrance(StartScreenStateHandler.NavigationContext navigationContext) {
		super.onEntrance(navigationContext);
		
		// Reactors are added on every entrance, and the numbers are passed to ViewDisappearReactor
		// as they stand, one for the logo and one for the Facebook login container.
		layoutSizeChangeReactor.addSizeChangeReactor(new ViewDisappearReactor(mainLogo, 370));
		layoutSizeChangeReactor.addSizeChangeReactor(new ViewDisappearReactor(getStartScreenControlsView().loginFacebookContainer, 210));
		
		// A new FormSupport is built on each entrance, so formSupport stays null until onEntrance
		// runs, and onExit relies on that having happened.
		formSupport = new FormSupport(getActivity(), 
				getStartScreenControlsView().progressBar, 
				loginButton, 
				new ValidatedEditText[] {
					emailEditText,
					passwordEditText
				},
				getControlsToDisable(),
				loginFormCallbacks);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		forgotPassButton.setOnClickListener(forgotPassButtonListener);
		
		// Validators are reset on every resume: the email must be non-empty and pass
		// EmailValidator, while the password only has to be non-empty.
		emailEditText.setValidators(new NotEmptyValidator(R.string.start_screen_forms_email_empty), new EmailValidator());
		passwordEditText.setValidators(new NotEmptyValidator(R.string.login_password_empty));
	}
	
	@Override
	public StartScreenState onBackButtonPressed() {
		return StartScreenState.LANDING;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		forgotPassButton.setOnClickListener(null);
	}
	
	@Override
	public void onExit() {
		formSupport.closeForm();
		super.onExit();
	}
	
	FormSupport.FormSupportCallbacks loginFormCallbacks = new FormSupport.FormSupportCallbacks() {
		public void processOnButtonClick(final FormSupport.ProcessingResultCallbacks processingResultCallbacks) {
			// When the API service reports itself unavailable, the network error is reported at
			// once and no background work starts.
			if (!apiService.isAvailable()) {
				processingResultCallbacks.setNetworkError();
			} else {
				BackgroundExecutor.execute(new Runnable() {
					
					@Override
					public void run() {
						// The field text is read inside the background task, when it runs rather
						// than when the click happened.
						String email = emailEditText.getText().toString();
						String password = passwordEditText.getText().toString();
						
						try {
							userService.logIn(email, password);
							processingResultCallbacks.setSuccess();
						} catch (IllegalArgumentException e) {
							logger.warn("Login ended with IllegalArgumentException:", e);
							processingResultCallbacks.setError(R.string.login_missing_credentials);
						} catch (InvalidCredentialsException e) {
							logger.warn("Login ended with InvalidCredentialsException:", e);
							processingResultCallbacks.setError(R.string.login_missing_credentials);
						} catch (ResourceNotFoundException e) {
							logger.warn("Login ended with ResourceNotFoundException:", e);
							processingResultCallbacks.setError(R.string.login_missing_credentials);
						} catch (NetworkException e) {
							logger.warn("Network exception on login:", e);
							processingResultCallbacks.setNetworkError();
						} catch (Exception e) {
							logger.warn("Unknown exception on login:", e);
							processingResultCallbacks.setError(R.string.login_unknown_error);
						}
					}
				});
			}
		};
		
		// A successful login leaves the start screen entirely, unlike sign-up, which moves on to
		// LOGIN.
		public void onSuccess() {
			getNavigationContext().leaveStartScreen();
		};
	};
	
	View.OnClickListener forgotPassButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			logger.debug("Forgot password clicked");
			getNavigationContext().navigateToState(StartScreenState.FORGOTPASSWORD);
		}
	};
}
