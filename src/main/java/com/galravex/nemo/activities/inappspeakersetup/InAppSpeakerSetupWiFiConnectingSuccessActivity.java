/*
 * Confirms that the speaker joined the network. It shows the soft AP name and a description with
 * the destination SSID in its own colour. Next moves on to the finish screen and closes this one.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.services.inappspeakersetup.SpeakerSetupNetworkInfoService;
import com.galravex.nemo.util.ColoredString;
import com.galravex.nemo.util.ColoredTextView;
import com.calnevia.purelounge.R;

@EActivity(resName = "actv_in_app_speaker_setup_wifi_connecting_success")
public class InAppSpeakerSetupWiFiConnectingSuccessActivity extends InAppSpeakerSetupBaseActivity {

    @ViewById protected TextView description;
    @ViewById protected TextView speakerModelName;
    @Bean protected SpeakerSetupNetworkInfoService speakerSetupNetworkInfoService;

    @AfterViews
    protected void init() {
        // set soft AP speaker name
        speakerModelName.setText(speakerSetupNetworkInfoService.getSoftApNetworkSSID());

        // set description text
        new ColoredTextView(description).setColoredText(R.string.in_app_speaker_setup_wifi_connecting_success,
            new ColoredString(speakerSetupNetworkInfoService.getDestinationNetworkSSID(), R.color.in_app_speaker_setup_ssid_color));
    }

    @Click
    protected void next() {
        InAppSpeakerSetupFinishActivity_.intent(this).start();
        // Finishing keeps back on the finish screen from returning to this confirmation.
        finish();
    }

    @Override
    protected boolean isWiFiConnectionRequired() {
        return false;
    }
}
