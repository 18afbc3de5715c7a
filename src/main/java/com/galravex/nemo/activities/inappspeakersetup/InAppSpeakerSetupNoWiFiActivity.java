package com.galravex.nemo.activities.inappspeakersetup;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.galravex.nemo.services.SoftApStateService;

/**
 * Shown while the phone is on no WiFi network the speaker could join: off WiFi, or on a speaker's
 * own set-up network. Once the phone is on such a network the set-up goes on with the intro,
 * which takes that network as the destination.
 */
@EActivity(resName = "actv_in_app_speaker_setup_no_wifi")
public class InAppSpeakerSetupNoWiFiActivity extends InAppSpeakerSetupBaseActivity
{

    @Override
    protected void onResume()
    {
        super.onResume();

        // The phone may have joined a network while this screen was paused; no event follows then.
        goToIntroScreenIfOnDestinationNetwork(softApStateService.getSoftApState());
    }

    @Override
    public void onSoftApChanged(SoftApStateService.SoftApState state)
    {
        super.onSoftApChanged(state);

        goToIntroScreenIfOnDestinationNetwork(state);
    }

    /**
     * NO_SOFT_AP means WiFi that is not a speaker's network. Its SSID must be known too, or the
     * intro would have no destination and send the user back here.
     */
    @UiThread
    protected void goToIntroScreenIfOnDestinationNetwork(SoftApStateService.SoftApState state)
    {
        if (!isFinishing() && state == SoftApStateService.SoftApState.NO_SOFT_AP && networkStateService.getNetworkSSID() != null)
        {
            InAppSpeakerSetupIntroActivity_.intent(this).start();
            finish();
        }
    }

    /**
     * Returning false keeps this screen open without WiFi, as it waits for it.
     */
    @Override
    protected boolean isWiFiConnectionRequired()
    {
        return false;
    }
}
