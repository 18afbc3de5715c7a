/*
 * Shown when no speaker was found. Try again and back both return to the setup mode screen, while
 * cancel leaves setup. A soft AP event can still skip ahead to login.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import android.content.Intent;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "actv_in_app_speaker_setup_jongo_not_found")
public class InAppSpeakerSetupJongoNotFoundActivity extends InAppSpeakerSetupBaseActivity
{

    @ViewById
    protected TextView tryAgain;

    @ViewById
    protected TextView cancel;

    @Override
    protected boolean isWiFiConnectionRequired()
    {
        // This screen never redirects on WiFi loss.
        return false;
    }

    @Override
    protected void reactOnSoftAp()
    {
        skipToSpeakerLoginScreenIfPossible();
    }

    @Click
    protected void cancel()
    {
        exitSpeakerSetup();
    }

    @Click
    protected void tryAgain()
    {
        goBackToSetupModeActivity();
    }

    @Override
    public void onBackPressed()
    {
        goBackToSetupModeActivity();
    }
    
    private void goBackToSetupModeActivity()
    {
        // CLEAR_TOP reuses an existing mode screen and removes what sits above it. finish makes
        // sure this screen is gone either way.
        InAppSpeakerSetupModeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }
}
