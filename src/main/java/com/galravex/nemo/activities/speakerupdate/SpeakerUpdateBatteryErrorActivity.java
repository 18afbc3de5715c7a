/*
 * Battery variant of the update error screen, where the update button asks for a fresh update
 * check on the device named by deviceUdn and waits behind a progress dialog. A Timeout guards the
 * wait; if it fires first, the check is cancelled, the dialog is hidden and the power-supply
 * warning is shown. Answers come through a callback set on SpeakerUpdateMessagesService: an answer
 * for this device stops the timeout, then either closes the screen or shows the warning again. The
 * timeout is paused and resumed with the activity, and the callback is removed in onDestroy.
 */
package com.galravex.nemo.activities.speakerupdate;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.galravex.nemo.services.mansion.MansionUIService;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService.UpdateMessageType;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService.UpdateResponseProcessingCallback;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateService;
import com.galravex.nemo.services.util.Timeout;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(resName = "actv_software_update_error")
public class SpeakerUpdateBatteryErrorActivity extends SpeakerUpdateErrorActivity {

    private static final Logger logger = LoggerFactory.getLogger(SpeakerUpdateBatteryErrorActivity.class);
    private static final long TIMEOUT_DELAY = 20 * 1000;    // 20 SECONDS

    @Bean
    protected MansionUIService mansionUIService;

    @Bean
    protected SpeakerUpdateService speakerUpdateService;

    @Bean
    protected SpeakerUpdateMessagesService speakerUpdateMessagesService;

    /**
     * Kept in a field so both the timeout task and the answer callback can dismiss it; it stays
     * null until the first successful click.
     */
    private ProgressDialog checkingForUpdatesDialog;
    /**
     * Runs only if no answer for this device stops the timer first. It cancels the pending check,
     * then replaces the progress dialog with the warning.
     */
    private Timeout timeout = new Timeout(new Runnable() {

        @Override
        public void run() {
            logger.debug("update checking for device {} with battery error timeout", deviceUdn);

            speakerUpdateService.cancelUpdateCheckingForDevice(deviceUdn);

            hideCheckingForUpdatesDialogIfVisible();
            showPowerSupplyNotPluggedInDialog();
        }
    });

    @Click
    protected void updateButtonClicked() {
        logger.debug("updateButtonClicked");

        PureStreamDevice device = pureStreamDevicesCollection.findPureStreamDevice(deviceUdn);
        // For a device the collection no longer knows, the click does nothing: no dialog, no
        // check, no timer and no callback.
        if (device != null) {

            // This overload makes the dialog indeterminate and not cancelable, so the user waits
            // until an answer arrives or the timeout fires.
            checkingForUpdatesDialog = ProgressDialog.show(this, null, getString(R.string.please_wait), true);

            // check for an update on this device again
            speakerUpdateService.checkUpdateForDeviceAgain(deviceUdn);
            timeout.start(TIMEOUT_DELAY);

            // The callback returns true only for a repeated battery error on this device; every
            // other case returns false.
            speakerUpdateMessagesService.setUpdateResponseProcessingCallback(new UpdateResponseProcessingCallback() {

                @Override
                public boolean onUpdateResponseCategorized(PureStreamDevice device, UpdateMessageType messageType) {
                    boolean handled = false;

                    // Answers for other devices leave the dialog and timer untouched.
                    if (device.getUdn().equals(deviceUdn)) {
                        logger.debug("onUpdateResponseCategorized, device {}", device.getName());

                        // hide checking for update dialog if visible
                        hideCheckingForUpdatesDialogIfVisible();
                        // stop timeout
                        timeout.stop();

                        // Any answer type other than a battery error closes this screen, even
                        // after the dialog and timer are cleared.
                        if (messageType != UpdateMessageType.UpgradeAvailableBatteryError) {
                            // close if there is a different message type than UpgradeAvailableBatteryError
                            finish();
                        } else {
                            logger.debug("battery issue again");
                            // if battery issue again show battery warning dialog
                            showPowerSupplyNotPluggedInDialog();

                            handled = true;
                        }
                    }

                    return handled;
                }

                @Override
                public void onUpdateResponseProcessed(PureStreamDevice device, UpdateMessageType messageType) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with pause in onPause, so the timer follows the activity's resumed state.
        timeout.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        timeout.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the handler so the service stops calling back into this activity once it is
        // destroyed.
        speakerUpdateMessagesService.removeUpdateResponseHandler();
    }

    @UiThread
    protected void showPowerSupplyNotPluggedInDialog() {
        logger.debug("showPowerSupplyNotPluggedInDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.software_update_unable_to_continue)
                .setMessage(R.string.software_update_not_plugged_into_power_supply)
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }

    @UiThread
    protected void hideCheckingForUpdatesDialogIfVisible() {
        // The null check covers calls before any click, and the isShowing check makes a second
        // hide from the timer or the callback harmless.
        if (checkingForUpdatesDialog != null && checkingForUpdatesDialog.isShowing()) {
            checkingForUpdatesDialog.dismiss();
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.software_update_required;
    }

    @Override
    protected int getInfoRes() {
        return R.string.software_update_speaker_need_update;
    }

    @Override
    protected int getMessageRes() {
        return R.string.software_update_connect_to_mains_power_instruction;
    }

    @Override
    protected int getDismissButtonTextRes() {
        return R.string.not_now;
    }

    @Override
    protected int getUpdateButtonTextRes() {
        // Unlike the other error screens, this one keeps the update button visible and labels it
        // Next, so the user can try the check again.
        return R.string.next;
    }

    @Override
    protected boolean isUpdateButtonVisible() {
        return true;
    }
}
