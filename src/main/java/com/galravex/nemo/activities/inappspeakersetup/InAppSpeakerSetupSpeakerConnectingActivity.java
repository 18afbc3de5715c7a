/*
 * Shows a spinning progress image while a search service looks for the speaker's setup access
 * point. It then routes the user by the result: to the login screen, to the not-found screen, or
 * first to a previous-setup-error screen and on to login when that screen returns. The search
 * starts in onResume and stops in onPause. The listener callbacks only call the @UiThread methods,
 * so all navigation runs on the main thread. Back is deferred until the search reports that it has
 * stopped.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import android.content.Intent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.services.inappspeakersetup.FoundDeviceInfo;
import com.galravex.nemo.services.inappspeakersetup.PSDeviceNetworkConnectionService;
import com.galravex.nemo.services.inappspeakersetup.SoftAPSearchingService;
import com.galravex.nemo.services.inappspeakersetup.response.LastConnectStatus;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(resName = "actv_in_app_speaker_setup_connecting")
public class InAppSpeakerSetupSpeakerConnectingActivity extends InAppSpeakerSetupBaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(InAppSpeakerSetupSpeakerConnectingActivity.class);
    /**
     * Request code that lets onActivityResult recognise the return from the previous-setup-error
     * screen.
     */
    static final int PREV_SETUP_ERROR_ACTV_CODE = 12345;

    @Bean protected SoftAPSearchingService softAPSearchingService;
    @Bean protected PSDeviceNetworkConnectionService deviceNetworkConnectionService;
    @ViewById protected ImageView progressBar;

    /**
     * Set in onActivityResult, which Android calls before onResume. This keeps the returning
     * onResume from restarting the search while goToLoginScreen is already leaving.
     */
    private boolean isBackFromInAppSpeakerSetupPreviousSetupErrorActivity = false;
    /**
     * Null until a soft AP is found. It is then passed to the login screen.
     */
    private String devicePictureURL;

    private SoftAPSearchingService.SoftAPSearchingListener softAPSearchingListener = new SoftAPSearchingService.SoftAPSearchingListener() {

        @Override
        public void onSoftAPFound(String SSID, FoundDeviceInfo foundDeviceInfo) {
            devicePictureURL = foundDeviceInfo.devicePictureURL;
            // A null lastConnectStatus counts as no previous error.
            if (foundDeviceInfo.lastConnectStatus != null && foundDeviceInfo.lastConnectStatus.isError()) {
                showPreviousSetupErrorActivity(foundDeviceInfo.lastConnectStatus);
            } else {
                goToLoginScreen();
            }
        }

        @Override
        public void onStopped() {
            // Completes a back press that onBackPressed deferred while the search was still
            // running.
            goBack();
        }

        @Override
        public void onSoftAPNotFound() {
            showSpeakerNotFoundActivity();
        }

        @Override
        public void onProgress(int amountCompleted, int total) { }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (!isBackFromInAppSpeakerSetupPreviousSetupErrorActivity) {
            softAPSearchingService.start(softAPSearchingListener);
        }
        // The animation is started on every resume so that onPause can cancel it through
        // getAnimation().
        progressBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));

    }

    @Override
    protected void onPause() {
        progressBar.getAnimation().cancel();
        softAPSearchingService.stop();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every resultCode, including cancel, leads to the login screen.
        if (requestCode == PREV_SETUP_ERROR_ACTV_CODE) {
            isBackFromInAppSpeakerSetupPreviousSetupErrorActivity = true;
            goToLoginScreen();
        }
    }

    @UiThread
    protected void goToLoginScreen() {
        InAppSpeakerSetupLoginActivity.start(this, devicePictureURL);
        // Finishing removes this screen from the stack, so back from login skips it.
        finish();
    }

    @UiThread
    protected void showPreviousSetupErrorActivity(LastConnectStatus lastConnectStatus) {
        InAppSpeakerSetupPreviousSetupErrorActivity_.intent(this)
                .lastConnectStatus(lastConnectStatus)
                .startForResult(PREV_SETUP_ERROR_ACTV_CODE);
    }

    @UiThread
    protected void showSpeakerNotFoundActivity() {
        // softApStateService comes from the base class; the listener is dropped before leaving for
        // good.
        softApStateService.unregisterEventListener(this);
        InAppSpeakerSetupJongoNotFoundActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
        finish();
    }

    @UiThread
    protected void goBack() {
        // Calls the framework back handling directly, bypassing this class's override, which would
        // only stop the search again.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        logger.debug("onBackPressed");
        // only go back right away if the search was already stopped
        boolean alreadyStopped = softAPSearchingService.stop();
        // When the search was still running, nothing happens now, and back completes later through
        // onStopped and goBack.
        if (alreadyStopped) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isWiFiConnectionRequired() {
        // This screen does not require a Wi-Fi connection.
        return false;
    }
}
