/*
 * First setup screen. On each resume it picks the destination network, shows its SSID in the guide
 * text and starts a device scan, or sends the user to the no-WiFi screen. Tapping start moves on
 * to the mode screen.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import android.content.Intent;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.services.SoftApStateService;
import com.galravex.nemo.services.inappspeakersetup.PSDeviceNetworkConnectionService;
import com.galravex.nemo.util.ColoredString;
import com.galravex.nemo.util.ColoredTextView;
import com.calnevia.purelounge.R;

@EActivity(resName = "actv_in_app_speaker_setup_intro")
public class InAppSpeakerSetupIntroActivity extends InAppSpeakerSetupBaseActivity
{

    @ViewById
    protected TextView guideText;

    @Bean
    protected PSDeviceNetworkConnectionService deviceNetworkConnectionService;

    @Override
    protected void onResume()
    {
        super.onResume();

        // The current network is saved as the destination only when no soft AP state is reported.
        if (softApStateService.getSoftApState() == SoftApStateService.SoftApState.NO_SOFT_AP)
        {
            speakerSetupNetworkInfoService.setCurrentAsDestinationNetwork();
        }

        // Uses the saved SSID, which may be from an earlier resume if it was not updated above.
        initializeGuideText(speakerSetupNetworkInfoService.getDestinationNetworkSSID());

        // The scan needs both WiFi and a known destination. If either is missing, the screen is
        // replaced by the no-WiFi screen.
        if (networkStateService.isWifiConnected() && speakerSetupNetworkInfoService.hasDestinationNetworkSSID())
        {
            deviceNetworkConnectionService.startScan();
        }
        else
        {
            // CLEAR_TOP drops the screens above an existing no-WiFi screen, and finish removes
            // this one.
            InAppSpeakerSetupNoWiFiActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            finish();
        }
    }

    @Override
    protected boolean isWiFiConnectionRequired()
    {
        return true;
    }

    @Override
    protected void reactOnSoftAp()
    {
        // Replaces the base's empty handler: on a soft AP event it jumps to the login screen when
        // a destination network is known.
        skipToSpeakerLoginScreenIfPossible();
    }

    @Click
    protected void startSetup()
    {
        InAppSpeakerSetupModeActivity_.intent(this).start();
    }

    protected void initializeGuideText(final String networkSSID)
    {
        ColoredTextView coloredText = new ColoredTextView(guideText);
        // The SSID is inserted into the info string in its own colour.
        coloredText.setColoredText(R.string.in_app_speaker_setup_info, new ColoredString(networkSSID, R.color.in_app_speaker_setup_ssid_color));
    }
}
