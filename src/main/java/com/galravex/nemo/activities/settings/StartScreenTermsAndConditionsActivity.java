/*
 * Shows the terms-and-conditions screen reached from the start screen: it hides the now-playing
 * panel after the parent's view setup and sends Up navigation back to the start screen.
 */
package com.galravex.nemo.activities.settings;

import android.content.Intent;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.startscreen.StartScreenActivity_;

@EActivity
public class StartScreenTermsAndConditionsActivity
    extends TermsAndConditionsActivity
{


    @Override
    @AfterViews
    protected void afterViews() {
        super.afterViews();
        nowPlayingPanel.hide();
    }

    @Override
    protected Intent getUpIntent() {
        return StartScreenActivity_.intent(this).get();
    }

}
