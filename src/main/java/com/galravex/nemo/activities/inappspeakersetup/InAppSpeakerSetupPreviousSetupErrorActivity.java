package com.galravex.nemo.activities.inappspeakersetup;

import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.services.inappspeakersetup.response.LastConnectStatus;
import com.calnevia.purelounge.R;

/**
 * Shown when the speaker found reports that its last attempt to join a network failed, and why.
 * It is started for a result; however it is left, the caller goes on to the login screen.
 */
@EActivity(resName = "actv_in_app_speaker_setup_previous_setup_error")
public class InAppSpeakerSetupPreviousSetupErrorActivity extends InAppSpeakerSetupBaseActivity {

    /**
     * An error status; see LastConnectStatus.isError.
     */
    @Extra protected LastConnectStatus lastConnectStatus;

    @ViewById protected TextView errorReason;

    @AfterViews
    protected void init() {
        errorReason.setText(getErrorReason(lastConnectStatus));
    }

    @Click
    protected void next() {
        finish();
    }

    private static int getErrorReason(LastConnectStatus lastConnectStatus) {
        switch (lastConnectStatus) {
            case NETWORK_NOT_FOUND:
                return R.string.in_app_speaker_setup_previous_error_network_not_found;
            case AUTH_TIMED_OUT:
            case INVALID_NETWORK_PWD:
                return R.string.in_app_speaker_setup_previous_error_authentication;
            case DYNAMIC_IP_FAILED:
            case STATIC_IP_FAILED:
                return R.string.in_app_speaker_setup_previous_error_ip;
            case WPS_AUTH_FAILED:
            case NO_WPS_AP_FOUND:
            case WPS_PBC_FAILED:
            case WPS_AUTH_TIMED_OUT:
            case WPS_PBC_CANCELLED:
                return R.string.in_app_speaker_setup_previous_error_wps;
            default:
                // CONNECTION_CANCELLED, CONNECTION_DROPPED, UNDEFINED_ERROR
                return R.string.in_app_speaker_setup_previous_error_connection;
        }
    }

    /**
     * Like the search that starts it, this screen stays open while the phone's WiFi changes over
     * to the speaker's own network.
     */
    @Override
    protected boolean isWiFiConnectionRequired() {
        return false;
    }
}
