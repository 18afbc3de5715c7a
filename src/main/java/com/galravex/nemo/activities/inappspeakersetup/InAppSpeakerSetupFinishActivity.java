/*
 * Last setup screen. It lets the user set up another speaker or leave setup, and its back button
 * acts as leaving.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.util.SpannableUtil;
import com.calnevia.purelounge.R;

@EActivity(resName = "actv_in_app_speaker_setup_welcome_finish")
public class InAppSpeakerSetupFinishActivity extends InAppSpeakerSetupBaseActivity
{
    @ViewById
    protected TextView title;

    @ViewById
    protected TextView setupInfo;

    @ViewById
    protected Button startSetup;

    @ViewById
    protected Button startListeningButton;

    @ViewById
    protected TextView bottomInfoText;

    @AfterViews
    protected void init()
    {
        boolean isTourShown = getSharedPreferences("com.galravex.nemo.preferences", MODE_PRIVATE).getBoolean("com.galravex.nemo.tourShown", false);
        // The button label depends on whether the tour has been shown, the same preference
        // exitSpeakerSetup reads.
        startListeningButton.setText(isTourShown ? R.string.tour_happy_listening_button : R.string.start_listening);
        startSetup.setText(R.string.in_app_speaker_setup_finish_setup);
        title.setText(R.string.in_app_speaker_setup_finish_title);
        setupInfo.setText(R.string.in_app_speaker_setup_finish_setup_desc);
        bottomInfoText.setVisibility(View.VISIBLE);
        // The description gets the inactive stream icon embedded in its text.
        bottomInfoText.setText(SpannableUtil.spanIconToText(this, R.string.in_app_speaker_setup_finish_start_desc, R.drawable.pure_stream_inactive));
    }

    @Click
    protected void startSetup()
    {
        // Closes the current setup screens, this one included, and opens the intro to begin a new
        // setup.
        clearSetupTask();
        InAppSpeakerSetupIntroActivity_.intent(this).start();
    }

    @Click
    protected void startListeningButton()
    {
        exitSpeakerSetup();
    }

    @Override
    protected boolean isWiFiConnectionRequired()
    {
        // Losing WiFi on this screen never redirects to the no-WiFi screen.
        return false;
    }

    @Override
    public void onBackPressed()
    {
        // Back leaves setup like the listen button, instead of returning to the previous setup
        // screen.
        startListeningButton();
    }
}
