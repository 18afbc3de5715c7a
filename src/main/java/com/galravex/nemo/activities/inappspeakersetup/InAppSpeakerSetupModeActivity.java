package com.galravex.nemo.activities.inappspeakersetup;

import android.view.ViewGroup;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.application.config.CustomizedAppConfiguration;

import javax.inject.Inject;

/**
 * Set-up step between the intro and the search for the speaker: the user puts the speaker in
 * set-up mode, whose lights the animation shows, and goes on to the search.
 */
@EActivity(resName = "actv_in_app_speaker_setup_mode")
public class InAppSpeakerSetupModeActivity extends InAppSpeakerSetupBaseActivity
{

    @Inject
    protected CustomizedAppConfiguration appConfiguration;

    @ViewById
    protected ViewGroup speakerLeds;

    private AbstractInAppSpeakerLedsView speakerLedsView;

    @AfterViews
    protected void init()
    {
        // The configuration decides which speaker's lights are shown.
        speakerLedsView = appConfiguration.getSpeakerLedsAnimationView(this);
        speakerLeds.addView(speakerLedsView);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The lights are animated only while this screen is in front.
        speakerLedsView.onResume();
    }

    @Override
    protected void onPause()
    {
        speakerLedsView.onPause();

        super.onPause();
    }

    @Override
    protected boolean isWiFiConnectionRequired()
    {
        return true;
    }

    /**
     * On a soft AP, jumps to login only when a destination network is already stored.
     */
    @Override
    protected void reactOnSoftAp()
    {
        skipToSpeakerLoginScreenIfPossible();
    }

    @Click
    protected void next()
    {
        // This screen is not finished: Back from the search returns here, and the not-found and
        // failed screens come back to it with CLEAR_TOP.
        InAppSpeakerSetupSpeakerConnectingActivity_.intent(this).start();
    }
}
