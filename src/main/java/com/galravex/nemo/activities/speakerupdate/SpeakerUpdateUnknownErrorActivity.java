/*
 * Update error screen for an unexplained failure, built on the shared error layout. It hides the
 * update button and its hint, shows the update-required title with the not-compatible info and an
 * unknown-error message, and labels the dismiss button OK.
 */
package com.galravex.nemo.activities.speakerupdate;

import com.googlecode.androidannotations.annotations.EActivity;
import com.calnevia.purelounge.R;

@EActivity(resName = "actv_software_update_error")
public class SpeakerUpdateUnknownErrorActivity extends SpeakerUpdateErrorActivity {

    @Override
    protected boolean isUpdateButtonVisible() {
        return false;
    }

    @Override
    protected int getTitleRes() {
        return R.string.software_update_required;
    }

    @Override
    protected int getInfoRes() {
        return R.string.software_update_software_not_compatible;
    }

    @Override
    protected int getMessageRes() {
        return R.string.software_update_unknown_error;
    }

    @Override
    protected int getDismissButtonTextRes() {
        return R.string.ok;
    }

    @Override
    protected int getUpdateButtonTextRes() {
        return R.string.update;
    }
}
