/*
 * Handles the forgot-password state, in which one validated email field feeds two forms sharing
 * the progress bar. One form requests a password reset and the other resends the activation email.
 * Each checks availability, then runs the request on BackgroundExecutor and maps exceptions to
 * messages through ProcessingResultCallbacks. Both forms navigate to LOGIN on success, as does the
 * back button. Both forms are closed on pause and on exit.
 */
package com.galravex.nemo.activities.startscreen.statehandlers;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.core.BadRequestException;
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

/**
 * State handler for Forgot Password screen
 */
@EBean
public class ForgotPasswordStateHandler extends CommonButtonsStateHandler {

	private static final Logger logger = LoggerFactory.getLogger(ForgotPasswordStateHandler.class);

	@Bean
	protected UserService userService;

	public Button sendFormButton;

	public TextView resendButton;

	public ValidatedEditText emailEditText;

	public View mainLogo;

	FormSupport forgotPassFormSupport;

	FormSupport resendEmailFormSupport;

	@Override
	public void onInitialization(Activity activity, StartScreenControlsView startScreenControlsView, boolean isLightMode) {
		// Super runs first so the shared buttons are also captured before these four views.
		super.onInitialization(activity, startScreenControlsView, isLightMode);

		mainLogo = startScreenControlsView.mainLogo;
		emailEditText = startScreenControlsView.emailEditText;
		sendFormButton = startScreenControlsView.sendFormButton;
		resendButton = startScreenControlsView.resendButton;
	}

	@Override
	public void onEntrance(StartScreenStateHandler.NavigationContext navigationContext) {
		super.onEntrance(navigationContext);
		// Same reactor pattern as the base class, here for mainLogo with the value 370.
		layoutSizeChangeReactor.addSizeChangeReactor(new ViewDisappearReactor(mainLogo, 370));

		// The two forms share emailEditText, the progress bar and the disabled controls, but use
		// different trigger buttons and callbacks.
		forgotPassFormSupport = new FormSupport(
				getActivity(),
				getStartScreenControlsView().progressBar,
				sendFormButton,
				new ValidatedEditText[] { emailEditText },
				getControlsToDisable(),
				forgotPassCallbacks);

		resendEmailFormSupport = new FormSupport(
				getActivity(),
				getStartScreenControlsView().progressBar,
				resendButton,
				new ValidatedEditText[] { emailEditText },
				getControlsToDisable(),
				resendEmailCallbacks);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Validators are set again on every resume: the not-empty check is passed first, then the
		// email-format check.
		emailEditText.setValidators(
				new NotEmptyValidator(R.string.start_screen_forms_email_empty),
				new EmailValidator());
	}

	/**
	 * Wiring up callback implementation
	 */
	FormSupport.FormSupportCallbacks forgotPassCallbacks = new FormSupport.FormSupportCallbacks() {

		@Override
		public void processOnButtonClick(final FormSupport.ProcessingResultCallbacks processingResultCallbacks) {

			// When offline, a network error is reported without starting the background task.
			if (!apiService.isAvailable()) {
				processingResultCallbacks.setNetworkError();
				return;
			}

			// The blocking userService call runs off the calling thread, and the result reaches
			// FormSupport only through processingResultCallbacks.
			BackgroundExecutor.execute(new Runnable() {

				@Override
				public void run() {

					String email = emailEditText.getText().toString();

					try {
						userService.resetPassword(email);
						processingResultCallbacks.setSuccess(R.string.please_check_email_to_reset);

					} catch (BadRequestException ex) {

						// Specific exceptions are caught before the generic one:
						// BadRequestException means a reset was already requested.
						processingResultCallbacks.setError(R.string.already_requested_email);

					} catch (ResourceNotFoundException ex) {

						// ResourceNotFoundException maps to the invalid_email message.
						processingResultCallbacks.setError(R.string.invalid_email);

					} catch (NetworkException ex) {

						processingResultCallbacks.setNetworkError();

					} catch (Exception e) {
						// Only this generic case is logged before the unknown-error message is
						// shown.
						logger.debug("Password reset failed ", e);
						processingResultCallbacks.setError(R.string.login_unknown_error);
					}
				}
			});
		}

		@Override
		public void onSuccess() {
			getNavigationContext().navigateToState(StartScreenState.LOGIN);
		}

	};

	/**
	 * Callback implementation for resending email
	 */
	FormSupport.FormSupportCallbacks resendEmailCallbacks = new FormSupport.FormSupportCallbacks() {

		@Override
		public void processOnButtonClick(final FormSupport.ProcessingResultCallbacks processingResultCallbacks) {

			if (!apiService.isAvailable()) {
				processingResultCallbacks.setNetworkError();
				return;
			}

			BackgroundExecutor.execute(new Runnable() {

				@Override
				public void run() {

					String email = emailEditText.getText().toString();

					try {
						// Resend maps exceptions differently from reset: IllegalArgumentException
						// gives unrecognised_email, and there is no ResourceNotFoundException
						// case.
						userService.resendActivationEmail(email);
						processingResultCallbacks.setSuccess(R.string.please_check_email_to_activation);

					} catch (IllegalArgumentException ex) {

						processingResultCallbacks.setError(R.string.unrecognised_email);

					} catch (BadRequestException ex) {

						processingResultCallbacks.setError(R.string.already_requested_email);

					} catch (NetworkException ex) {

						processingResultCallbacks.setNetworkError();

					} catch (Exception e) {

						processingResultCallbacks.setError(R.string.login_unknown_error);

					}
				}
			});
		}

		@Override
		public void onSuccess() {
			getNavigationContext().navigateToState(StartScreenState.LOGIN);
		}

	};

	@Override
	public StartScreenState onBackButtonPressed() {
		// Back always returns to the LOGIN state from here.
		return StartScreenState.LOGIN;
	}

	@Override
	public void onPause() {
		// Both forms are closed before the base pause clears listeners and unregisters from API
		// events.
		forgotPassFormSupport.closeForm();
		resendEmailFormSupport.closeForm();
		super.onPause();
	}

	@Override
	public void onExit() {
		forgotPassFormSupport.closeForm();
		resendEmailFormSupport.closeForm();
		super.onExit();
	}
}
