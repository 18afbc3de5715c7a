/*
 * Waits while the speaker joins the chosen Wi-Fi network, using the password and encryption type
 * passed as extras. Each resume takes the existing connection process from the service or creates
 * one, starts it only if it is not started, and attaches the result listener. The listener is
 * detached on pause. Success, failure and stop each destroy the process first, then open the
 * success screen, open the fail screen or just finish. Back and retry only request a stop; the
 * screen closes when onStopped arrives.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import android.content.Context;
import android.text.Html;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.services.inappspeakersetup.PSDeviceNetworkConfigService;
import com.galravex.nemo.services.inappspeakersetup.SpeakerConnectingToWiFiProcessService;
import com.galravex.nemo.util.ColoredString;
import com.galravex.nemo.util.ColoredTextView;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(resName = "actv_in_app_speaker_setup_wifi_connecting")
public class InAppSpeakerSetupWiFiConnectingActivity extends InAppSpeakerSetupBaseActivity {

    @Extra protected String password;
    @Extra protected PSDeviceNetworkConfigService.WifiEncryptionType passwordType;

    @Bean protected SpeakerConnectingToWiFiProcessService speakerConnectingToWiFiProcessService;
    @ViewById protected TextView description;
    @ViewById protected TextView note;
    @ViewById protected ImageView progressBar;
    @ViewById protected TextView speakerModelName;
    /**
     * Reassigned on each onResume and null before the first one, hence the null checks in
     * stopProcess and finalizeProcess.
     */
    SpeakerConnectingToWiFiProcessService.SpeakerConnectingToWiFiProcess speakerConnectingToWiFiProcess;

    Logger logger = LoggerFactory.getLogger(InAppSpeakerSetupWiFiConnectingActivity.class);

    /**
     * Each outcome calls finalizeProcess first, so the next getExistingOrCreateNewProcess does not
     * hand back this finished process.
     */
    SpeakerConnectingToWiFiProcessService.ResultListener resultListener = new SpeakerConnectingToWiFiProcessService.ResultListener() {

        @Override
        public void onSuccess() {
            finalizeProcess();
            goToSuccessScreen();
        }

        @Override
        public void onFail() {
            finalizeProcess();
            goToFailScreen();
        }

        @Override
        public void onStopped() {
            finalizeProcess();
            finish();
        }
    };

    public static void start(Context context, String password, PSDeviceNetworkConfigService.WifiEncryptionType encryptionType) {
        InAppSpeakerSetupWiFiConnectingActivity_.intent(context)
            .password(password)
            .passwordType(encryptionType)
            .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reusing a started process means a pause and resume, for example coming back from another
        // app, does not send the password again.
        speakerConnectingToWiFiProcess = speakerConnectingToWiFiProcessService.getExistingOrCreateNewProcess();
        if (!speakerConnectingToWiFiProcess.isStarted()) {
            speakerConnectingToWiFiProcess.startProcess(password, passwordType);
        }
        speakerConnectingToWiFiProcess.setListener(resultListener, true);
        updateView();
        progressBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
    }

    @Override
    protected void onPause() {
        // Detached while paused and attached again on the next onResume.
        speakerConnectingToWiFiProcess.removeListener();
        progressBar.getAnimation().cancel();
        super.onPause();
    }

    private void updateView() {
        // While a stop is pending, the network names are cleared and only the note is still shown.
        boolean isStopping = speakerConnectingToWiFiProcess != null && speakerConnectingToWiFiProcess.isStopRequested();
        if (!isStopping) {
            // set soft AP speaker name
            speakerModelName.setText(speakerSetupNetworkInfoService.getSoftApNetworkSSID());

            // set description text
            new ColoredTextView(description).setColoredText(R.string.in_app_speaker_setup_wifi_connecting,
                new ColoredString(speakerSetupNetworkInfoService.getDestinationNetworkSSID(), R.color.in_app_speaker_setup_ssid_color));
        } else {
            description.setText("");
            speakerModelName.setText("");
        }

        // The note is set on every update, stopping or not, and rendered from HTML markup.
        note.setText(Html.fromHtml(getText(R.string.in_app_speaker_setup_wifi_connecting_note).toString()));
    }

    @Click
    protected void retryTextClicked() {
        stopProcess();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it waits for onStopped to call finish.
        stopProcess();
    }

    private void stopProcess() {
        if (speakerConnectingToWiFiProcess != null) {
            speakerConnectingToWiFiProcess.stopProcess();
        }
        // Refreshes the view at once so that the names disappear as soon as the stop is requested.
        updateView();
    }

    /**
     * Both navigation methods are called from the result listener and switch to the UI thread
     * before starting the next screen.
     */
    @UiThread
    protected void goToSuccessScreen() {
        InAppSpeakerSetupWiFiConnectingSuccessActivity_.intent(this).start();
        finish();
    }

    @UiThread
    protected void goToFailScreen() {
        InAppSpeakerSetupWiFiConnectingFailActivity_.intent(this).start();
        finish();
    }

    private void finalizeProcess() {
        if (speakerConnectingToWiFiProcess != null) {
            speakerConnectingToWiFiProcess.destroy();
        }
    }

    @Override
    protected boolean isWiFiConnectionRequired() {
        return false;
    }
}
