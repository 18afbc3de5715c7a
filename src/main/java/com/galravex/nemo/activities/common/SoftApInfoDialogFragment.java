/*
 * Shows a non-cancelable soft-AP notice that names the destination Wi-Fi network stored in
 * preferences and offers confirm and reject buttons. Both buttons record through the soft AP state
 * service that the user was notified. If no destination SSID is stored, or that network is not
 * available, the message asks for a network and confirm opens the no-WiFi setup activity.
 * Otherwise confirm opens the speaker login screen with the current gateway IP. The message and
 * the confirm action use the same check, so the text always matches where confirm leads.
 */
package com.galravex.nemo.activities.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.SystemService;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupLoginActivity;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupNoWiFiActivity_;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.SoftApStateService;
import com.galravex.nemo.services.WifiStateService;
import com.galravex.nemo.services.inappspeakersetup.SpeakerSetupNetworkInfoService;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog;
import com.calnevia.purelounge.R;

@EFragment
public class SoftApInfoDialogFragment extends BaseAlertDialog {
	@SystemService protected WifiManager wifiManager;
	@Bean protected WifiStateService wifiStateService;
	@Bean protected NetworkStateService networkStateService;
	@Bean protected SoftApStateService softApStateService;
	@Bean protected SpeakerSetupNetworkInfoService speakerSetupNetworkInfoService;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The destination network is loaded before the dialog is built, so the message and the
		// button handlers read the stored SSID rather than a stale or empty one.
		speakerSetupNetworkInfoService.loadDestinationNetworkFromPrefs();
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		setCancelable(false);
		return dialog;
	}

	@Override
	protected String getDefaultMessage() {
		// For example, if an SSID is stored but that network is not available, this shows the
		// no-SSID text, and confirm goes to the no-WiFi activity.
		return shouldShowInAppSpeakerSetupNoWiFiActivity() ?
				getString(R.string.in_app_speaker_setup_dialog_no_ssid) :
				String.format(getString(R.string.in_app_speaker_setup_dialog_ssid),
						speakerSetupNetworkInfoService.getDestinationNetworkSSID());
	}

	@Override
	protected int getPositiveBtnTextResId() {
		return R.string.in_app_speaker_setup_dialog_confirm;
	}

	@Override
	protected int getNeutralBtnTextResId() {
		return R.string.in_app_speaker_setup_dialog_reject;
	}

	@Override
	protected DialogInterface.OnClickListener getPositiveButtonClickListener() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The notification is recorded before navigating, so it is saved whichever screen
				// opens next.
				onUserNotified();
				if (shouldShowInAppSpeakerSetupNoWiFiActivity()) {
					InAppSpeakerSetupNoWiFiActivity_.intent(getActivity()).start();
				}
				else {
					goToSpeakerSetupLoginScreen(getActivity());
				}
			}
		};
	}

	@Override
	protected DialogInterface.OnClickListener getNeutralButtonClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reject also counts as notified, so the flag is set on either button.
				onUserNotified();
				dismiss();
			}
		};
	}

	private void onUserNotified() {
		softApStateService.setUserNotifiedAboutSoftAp();
	}

	private boolean shouldShowInAppSpeakerSetupNoWiFiActivity() {
		// Short-circuit evaluation means isNetworkAvailable is called only when an SSID is
		// actually stored.
		return !speakerSetupNetworkInfoService.hasDestinationNetworkSSID() ||
				!wifiStateService.isNetworkAvailable(speakerSetupNetworkInfoService.getDestinationNetworkSSID());
	}

	private void goToSpeakerSetupLoginScreen(FragmentActivity activity) {
		// The gateway of the current network is passed on as the device address.
		final String deviceIP = networkStateService.getGatewayIp();
		InAppSpeakerSetupLoginActivity.startWithLoadingDevicePicture(activity, false, deviceIP);
	}
}
