/*
 * Shows an edit field prefilled with the message, with an optional length limit. Subclasses supply
 * validators, which run once when the dialog is created and again after every edit. The positive
 * button passes the current text to a MessageChangeCallback that must be set beforehand. In
 * onCreateDialog, the base class builds the view and etMessage first; the validators are loaded
 * next, and the first validation runs last.
 */
package com.galravex.nemo.widget.customalertdialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.nemo.widget.customalertdialogs.validators.Validator;
import com.calnevia.purelounge.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public abstract class BaseAlertDialogWithEditText extends BaseAlertDialog {

	protected static final Logger logger = LoggerFactory.getLogger(BaseAlertDialogWithEditText.class);

	protected EditText etMessage;
	/**
	 * Filled in onCreateDialog from the subclass, and read by every validation pass.
	 */
	private List<Validator> validatorsList;
	private MessageChangeCallback messageChangeCallback;

	/**
	 * Revalidates after each edit, passing the full current text.
	 */
	private TextWatcher textChangedListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}


		@Override
		public void afterTextChanged(Editable s) {
			validateMessage();
		}
	};


	public void setMessageChangedCallback(MessageChangeCallback messageChangeCallback) {
		this.messageChangeCallback = messageChangeCallback;
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Runs after super, so etMessage already exists when the first validation reads it.
		validatorsList = getValidatorsList();
		validateMessage();
		return dialog;
	}


	protected abstract List<Validator> getValidatorsList();


	/**
	 * 0 means no length limit; a positive value adds a LengthFilter.
	 */
	protected int getMessageMaxLength() {
		return 0;
	}


	@Override
	protected int getPositiveBtnTextResId() {
		return R.string.ok;
	}


	@Override
	protected int getNeutralBtnTextResId() {
		return R.string.cancel;
	}


	@Override
	protected View getDialogContent() {
		return createDialogContent();
	}


	@Override
	protected OnClickListener getPositiveButtonClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Pressing OK without a callback throws instead of silently dropping the text.
				if (messageChangeCallback == null) {
					throw new IllegalArgumentException("Callback for message change must be set");
				}

				String message = etMessage.getText().toString();
				messageChangeCallback.onMessageChanged(message);
			}
		};
	}


	private View createDialogContent() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.simple_edit_text_layout, null);
		etMessage = (EditText) view.findViewById(R.id.etName);
		// The text is set before the watcher is attached, so filling in the initial value does not
		// trigger validation before the validators are loaded.
		etMessage.setText(getMessageToShow());
		// Places the cursor after the prefilled text.
		etMessage.setSelection(etMessage.getText().length());
		etMessage.addTextChangedListener(textChangedListener);
		if (getMessageMaxLength() > 0) {
			setMessageMaxLength();
		}
		return etMessage;
	}


	private void setMessageMaxLength() {
		// Appends a LengthFilter and keeps any existing filters. For example, with one existing
		// filter the new array has length 2 and the LengthFilter sits at index 1.
		InputFilter[] oldFilters = etMessage.getFilters();
		int oldFiltersSize = 0;
		if (oldFilters != null) {
			oldFiltersSize = oldFilters.length;
		}
		InputFilter[] newFilters = new InputFilter[oldFiltersSize + 1];
		System.arraycopy(oldFilters, 0, newFilters, 0, oldFiltersSize);
		newFilters[oldFiltersSize] = new InputFilter.LengthFilter(getMessageMaxLength());

		etMessage.setFilters(newFilters);
	}


	// stops at the first validator that rejects the text
	private void validateMessage() {
		for (Validator validator : validatorsList) {
			// Each validator handles its own reaction. The boolean it returns here only decides
			// whether later validators run.
			if (!validator.validate(etMessage.getText().toString()))
				break;
		}
	}
}
