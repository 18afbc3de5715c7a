/*
 * Onboarding screen that tells the user how to reach device settings. Once the views are bound,
 * the title text gets an icon embedded in it. Tapping the overlay button records that the
 * onboarding was shown and closes the screen. The back key is ignored, so that button is the way
 * to dismiss it.
 */
package com.galravex.nemo.activities.nowplaying;

import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.services.mansion.MansionUIService;
import com.galravex.nemo.util.SpannableUtil;
import com.calnevia.purelounge.R;

@EActivity(resName = "actv_bluetooth_onboarding")
public class BluetoothOnboardingActivity extends SherlockActivity {

    @ViewById
    TextView bluetoothOnboardingTitle;

    @Bean
    MansionUIService mansionUIService;

    @AfterViews
    void afterViews() {
        createTitleSpan();
    }

    private void createTitleSpan() {
        bluetoothOnboardingTitle.setText(SpannableUtil.spanIconToText(this,
                R.string.enter_device_settings, R.drawable.settings_icon_white));
    }

    @Click
    void bluetoothOnboardingOverlayButtonClicked() {
        // Saved before finish, so the flag is recorded each time the screen is dismissed through
        // this button.
        mansionUIService.saveBluetoothOnboardingShown(true);
        finish();
    }

    /**
     * The empty body swallows the back key, leaving the overlay button as the exit.
     */
    @Override
    public void onBackPressed() {
    }
}
