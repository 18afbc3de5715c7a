/*
 * Handles the sign-up step of the start screen. onInitialization injects the password validator
 * configuration through the application object graph and caches four fields and the send button,
 * and onEntrance builds a FormSupport over those fields. On resume the validators are set, the
 * button is disabled, and one shared TextWatcher re-enables it only when name, last name and email
 * are non-empty and the password passes the on-input validators. A successful account creation
 * shows a check-email message and moves to LOGIN.
 */
package com.galravex.nemo.activities.startscreen.statehandlers;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.core.BadRequestException;
import com.galravex.flow.client.core.ConflictException;
import com.galravex.flow.client.core.NetworkException;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.PasswordValidatorConfig;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.util.layoutsizechangereactors.ViewDisappearReactor;
import com.galravex.nemo.widget.startscreen.controls.StartScreenControlsView;
import com.galravex.nemo.widget.startscreen.forms.FormSupport;
import com.galravex.nemo.widget.startscreen.forms.ValidatedEditText;
import com.galravex.nemo.widget.startscreen.forms.validators.AlphabetValidator;
import com.galravex.nemo.widget.startscreen.forms.validators.EmailValidator;
import com.galravex.nemo.widget.startscreen.forms.validators.MaxLengthValidator;
import com.galravex.nemo.widget.startscreen.states.StartScreenState;
import com.galravex.nemo.widget.startscreen.states.StartScreenStateHandler;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean
public class SignUpStateHandler extends CommonButtonsStateHandler {
	
	private static final Logger logger = LoggerFactory.getLogger(SignUpStateHandler.class);
	
	@Inject
	PasswordValidatorConfig passwordValidatorConfig;
	
	@Bean
	UserService userService;
	
	public ValidatedEditText nameEditText;
	public ValidatedEditText lastNameEditText;
	public ValidatedEditText emailEditText;
	public ValidatedEditText passwordEditText;
	public Button signUpButton;
	
	FormSupport formSupport;
	
	@Override
	public void onInitialization(Activity activity, StartScreenControlsView controlsView, boolean isLightMode) {
		super.onInitialization(activity, controlsView, isLightMode);
		// Injection runs right after the superclass initialization. onResume and the watcher both
		// read passwordValidatorConfig, so onInitialization must come before them.
		NemoApplication.objectGraph.inject(this);
		
		nameEditText = controlsView.nameEditText;
		lastNameEditText = controlsView.lastNameEditText;
		emailEditText = controlsView.emailEditText;
		passwordEditText = controlsView.passwordEditText;
		signUpButton = controlsView.sendFormButton;
	}
	
	@Override
	public void onEntrance(StartScreenStateHandler.NavigationContext navigationContext) {
		super.onEntrance(navigationContext);
		
		layoutSizeChangeReactor.addSizeChangeReactor(new ViewDisappearReactor(getStartScreenControlsView().loginFacebookContainer, 300));
		
		formSupport = new FormSupport(getActivity(), 
				getStartScreenControlsView().progressBar, 
				signUpButton, 
				new ValidatedEditText[] {
					nameEditText,
					lastNameEditText,
					emailEditText,
					passwordEditText
				},
				getControlsToDisable(),
				signUpFormCallbacks);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A single MaxLengthValidator with limit 120 and a single AlphabetValidator are shared by
		// both name fields, and the length validator is also used for email.
		MaxLengthValidator commonMaxLengthValidator = new MaxLengthValidator(120, R.string.sign_up_max_length);
		AlphabetValidator commonNameAlphabetValidator = new AlphabetValidator(R.string.sign_up_name_illegal_characters);
		nameEditText.setValidators(commonMaxLengthValidator, commonNameAlphabetValidator);
		lastNameEditText.setValidators(commonMaxLengthValidator, commonNameAlphabetValidator);
		emailEditText.setValidators(commonMaxLengthValidator, new EmailValidator());
		// The password uses the configured on-finish validators, while the button check uses the
		// on-input set.
		passwordEditText.setValidators(passwordValidatorConfig.getOnFinishValidators());
		
		// The button starts disabled on every resume. The watchers react only to later edits, so
		// pre-filled fields leave it disabled until one of them changes.
		signUpButton.setEnabled(false);
		addFormFilledWatchers();
	}
	
	@Override
	public void onPause() {
		// This balances addFormFilledWatchers in onResume. Without it, each resume would register
		// the same watcher again and it would run once per registration.
		removeFormFilledWatchers();
		super.onPause();
	}
	
	@Override
	public StartScreenState onBackButtonPressed() {
		return StartScreenState.LANDING;
	}
	
	@Override
	public void onExit() {
		formSupport.closeForm();
		super.onExit();
	}
	
	FormSupport.FormSupportCallbacks signUpFormCallbacks = new FormSupport.FormSupportCallbacks() {
		public void processOnButtonClick(final FormSupport.ProcessingResultCallbacks processingResultCallbacks) {
			if (!apiService.isAvailable()) {
				processingResultCallbacks.setNetworkError();
			} else {
				BackgroundExecutor.execute(new Runnable() {
					
					@Override
					public void run() {
						String firstName = nameEditText.getText().toString();
						String lastName = lastNameEditText.getText().toString();
						String email = emailEditText.getText().toString();
						String password = passwordEditText.getText().toString();
						
						try {
							userService.createAccount(firstName, lastName, email, email, password);
							// The success result carries a message asking the user to check their
							// email before logging in.
							processingResultCallbacks.setSuccess(R.string.please_check_email_before_login);
						} catch (BadRequestException e) {
							processingResultCallbacks.setError(R.string.already_requested_email);
						} catch (ConflictException e) {
							processingResultCallbacks.setError(R.string.already_registered);
						} catch (NetworkException e) {
							processingResultCallbacks.setNetworkError();
						} catch (Exception e) {
							logger.warn("Unknown exception on sign up:", e);
							processingResultCallbacks.setError(R.string.login_unknown_error);
						}
					}
				});
			}
		};
		
		public void onSuccess() {
			// After success the user is sent to LOGIN rather than signed in, which matches the
			// check-email message.
			getNavigationContext().navigateToState(StartScreenState.LOGIN);
		};
	};
	
	private TextWatcher formFilledWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The enabled state is recomputed after every edit to any of the four fields, since
			// one watcher instance serves them all.
			signUpButton.setEnabled(shouldSignUpButtonBeEnabled());
		}};
	
	private void addFormFilledWatchers() {
		nameEditText.addTextChangedListener(formFilledWatcher);
		lastNameEditText.addTextChangedListener(formFilledWatcher);
		emailEditText.addTextChangedListener(formFilledWatcher);
		passwordEditText.addTextChangedListener(formFilledWatcher);
	}
	
	private void removeFormFilledWatchers() {
		nameEditText.removeTextChangedListener(formFilledWatcher);
		lastNameEditText.removeTextChangedListener(formFilledWatcher);
		emailEditText.removeTextChangedListener(formFilledWatcher);
		passwordEditText.removeTextChangedListener(formFilledWatcher);
	}
	
	/**
	 * Both checks run on every call, the password validators first. For example, "Ann", "Lee", an
	 * empty email and a valid password give passwordValid true and otherFieldsNonEmpty false, so
	 * the button stays disabled.
	 */
	private boolean shouldSignUpButtonBeEnabled() {
		boolean passwordValid = passwordEditText.validateWithValidators(passwordValidatorConfig.getOnInputValidators());
		boolean otherFieldsNonEmpty = areOtherFieldsNonEmpty();
		
		return otherFieldsNonEmpty && passwordValid;
	}
	
	private boolean areOtherFieldsNonEmpty() {
		// Only emptiness is checked here; length and character rules come from the validators set
		// in onResume.
		return nameEditText.getText().length() != 0
				&& lastNameEditText.getText().length() != 0
				&& emailEditText.getText().length() != 0;
	}
}
