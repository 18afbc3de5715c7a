/*
 * Welcome screen offering two choices: start speaker setup at the intro screen while this screen
 * stays on the stack, or skip to the tour and close this screen. Back just closes it.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.tour.TourActivity_;

@EActivity(resName = "actv_in_app_speaker_setup_welcome_finish")
public class InAppSpeakerSetupWelcomeActivity extends InAppSpeakerSetupBaseActivity {

    @Click
    protected void startSetup() {
        InAppSpeakerSetupIntroActivity_.intent(this).start();
    }

    @Click
    protected void startListeningButton() {
        TourActivity_.intent(this).start();
        // Finishing here means back from the tour does not return to the welcome screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected boolean isWiFiConnectionRequired() {
        return false;
    }
}
