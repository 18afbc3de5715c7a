/*
 * Shown when the speaker failed to join the network. It shows the soft AP name and offers three
 * actions: try again from the setup mode screen, cancel and leave setup, or open the
 * troubleshooting help. When the API is not available, the help is replaced by an error dialog
 * with only an OK button.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.settings.HelpCentreActivity_;
import com.calnevia.purelounge.R;

@EActivity(resName = "actv_in_app_speaker_setup_wifi_connecting_fail")
public class InAppSpeakerSetupWiFiConnectingFailActivity extends InAppSpeakerSetupBaseActivity {

    @ViewById protected TextView cancel;
    @ViewById protected TextView speakerModelName;
    @ViewById protected TextView tryAgain;
    @ViewById protected TextView troubleshootLink;

    @AfterViews
    protected void init() {
        // set soft AP speaker name
        speakerModelName.setText(speakerSetupNetworkInfoService.getSoftApNetworkSSID());
    }

    @Click
    protected void cancel() {
        // Cancel shares the back path, so both leave speaker setup.
        onBackPressed();
    }

    @Click
    protected void tryAgain() {
        // CLEAR_TOP brings back the mode screen if it is already in the task and removes the
        // screens above it before this one finishes.
        InAppSpeakerSetupModeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    @Click
    public void troubleshootLinkClicked() {
        if (apiService.isAvailable()) {
            HelpCentreActivity_.intent(this).expandValue("troubleshoot").start();
        } else {
            // The dialog cannot be cancelled, so OK is the only way to close it.
            new AlertDialog.Builder(this)
                    .setIcon(getResources().getDrawable(R.drawable.error))
                    .setMessage(R.string.in_app_speaker_setup_troubleshooting_error_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back exits the whole setup flow rather than returning to the connecting screen.
        exitSpeakerSetup();
    }

    @Override
    protected boolean isWiFiConnectionRequired() {
        return false;
    }

}
