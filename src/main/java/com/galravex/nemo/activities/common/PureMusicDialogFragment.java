/*
 * Shows a non-cancelable dialog whose message says whether pure music is supported, and closes it
 * once support becomes available. After injection it registers itself with the service, and each
 * support-change event is checked against the service's current state.
 */
package com.galravex.nemo.activities.common;

import android.app.Dialog;
import android.os.Bundle;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog;
import com.calnevia.purelounge.R;

@EFragment
public class PureMusicDialogFragment extends BaseAlertDialog implements PureMusicService.PureMusicEventListener {

    @Bean protected PureMusicService pureMusicService;


    @AfterInject
    protected void afterInject() {
        // Registration must wait for injection, because the service field is not set until then.
        pureMusicService.registerEventsListener(this);
    }

    @Override
    protected String getDialogTitleDefault() {
        return getString(R.string.tab_title_pure_music);
    }

    @Override
    protected String getDefaultMessage() {
        return getString(pureMusicService.isPureMusicSupported() ? R.string.pure_music_supported : R.string.pure_music_not_supported);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so a support-change event can
        // close it even when no user action does.
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onPureMusicSupportChanged() {
        // The isAdded check skips dismissal when the event arrives while the fragment is not
        // attached.
        if (pureMusicService.isPureMusicSupported() && isAdded()) {
            // Allowing state loss lets the dismissal go through even if the event comes after the
            // activity has saved its state.
            dismissAllowingStateLoss();
        }
    }
}
