/*
 * Builds an AlertDialog from fragment arguments and overridable hooks. The title comes first, then
 * exactly one body (item list, custom view or message), then the neutral and positive buttons,
 * whose labels and listeners subclasses supply. By default there is an OK button with no listener
 * and no neutral button. Fragment start and stop are reported to the agent's application state
 * monitor.
 */
package com.galravex.nemo.widget.customalertdialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.newrelic.agent.android.background.ApplicationStateMonitor;

@EFragment
public class BaseAlertDialog extends DialogFragment {

	@FragmentArg
	protected String dialogTitle;
	@FragmentArg
	protected String message;
	@FragmentArg
	protected CharSequence[] items;
	protected Button positiveBtn;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(getDialogTitle());
		// Items take precedence over a custom view, and a custom view over the message, so only
		// one body is ever set.
		if (items != null) {
			builder.setItems(items, getItemClickListener());
		} else if (getDialogContent() != null) {
			builder.setView(getDialogContent());
		} else {
			builder.setMessage(getMessageToShow());
		}

		// A label resource id of 0 leaves that button out entirely.
		if (getNeutralBtnTextResId() != 0) {
			builder.setNeutralButton(getNeutralBtnTextResId(), getNeutralButtonClickListener());
		}

		if (getPositiveBtnTextResId() != 0) {
			builder.setPositiveButton(getPositiveBtnTextResId(), getPositiveButtonClickListener());
		}

		AlertDialog dialog = builder.create();
		// The dialog is shown here so its buttons exist and getButton can return the positive one.
		dialog.show();
		positiveBtn = dialog.getButton(Dialog.BUTTON_POSITIVE);
		return dialog;
	}


	protected String getDialogTitleDefault() {
		return "";
	}


	protected String getDefaultMessage() {
		return "";
	}


	protected String getMessageToShow() {
		// A null or empty message falls back to the subclass default, which here is an empty
		// string.
		return message != null && message.length() > 0 ? message : getDefaultMessage();
	}


	protected int getNeutralBtnTextResId() {
		return 0;
	}


	protected int getPositiveBtnTextResId() {
		return android.R.string.ok;
	}


	protected OnClickListener getPositiveButtonClickListener() {
		return null;
	}


	protected OnClickListener getNeutralButtonClickListener() {
		return null;
	}


	protected OnClickListener getItemClickListener() {
		return null;
	}


	protected View getDialogContent() {
		return null;
	}


	private String getDialogTitle() {
		return dialogTitle != null && dialogTitle.length() > 0 ? dialogTitle : getDialogTitleDefault();
	}


	@Override
	public void onStart() {
		super.onStart();
		// Paired with the activityStopped call in onStop, so the monitor sees the dialog's start
		// and stop together.
		ApplicationStateMonitor.getInstance().activityStarted();
	}


	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
