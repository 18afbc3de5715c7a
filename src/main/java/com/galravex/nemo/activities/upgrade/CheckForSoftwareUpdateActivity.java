/*
 * Runs a software-update check on a screen that shows progress until the processor reports it is
 * done. init starts the processor once views are bound. onResume either handles a check that has
 * already finished or installs a callback that posts the result to the UI thread. onPause removes
 * that callback, so a check that ends while the screen is paused is picked up by the isPending
 * test on the next resume. When finished, the screen closes if messages exist and otherwise shows
 * a no-update text; the button and Back both stop the processor before closing.
 */
package com.galravex.nemo.activities.upgrade;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.AbstractNemoActivity;
import com.galravex.nemo.services.mansion.speakerupdate.CheckForSoftwareUpdateProcessor;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(resName = "actv_check_for_software_update")
public class CheckForSoftwareUpdateActivity extends AbstractNemoActivity {

    private final static Logger logger = LoggerFactory.getLogger(CheckForSoftwareUpdateActivity.class);
    @Bean
    protected CheckForSoftwareUpdateProcessor checkForSoftwareUpdateProcessor;
    @ViewById
    protected ProgressBar progressBar;
    @ViewById
    protected TextView centerTextView;
    @ViewById
    protected Button cancelOrOkButton;

    @AfterViews
    protected void init() {
        logger.debug("init() Starting checkForSoftwareUpdateProcessor");
        checkForSoftwareUpdateProcessor.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, because the callback is cleared in onPause and a finish that
        // happened in between would otherwise never be delivered.
        if (!checkForSoftwareUpdateProcessor.isPending()) {
            logger.debug("onResume() CheckForSoftwareUpdateProcessor is finished");
            onFinished();
        } else {
            logger.debug("onResume() CheckForSoftwareUpdateProcessor is processing");
            checkForSoftwareUpdateProcessor.setCallback(new CheckForSoftwareUpdateProcessor.Callback() {
                @Override
                public void onFinished(boolean doMessagesExist) {
                    // runOnUiThread keeps the view updates in onFinished on the main thread,
                    // whatever thread calls back.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CheckForSoftwareUpdateActivity.this.onFinished();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onPause() {
        logger.debug("onPause()");
        // Dropping the callback keeps a finishing check from touching the views of a paused
        // screen.
        checkForSoftwareUpdateProcessor.setCallback(null);
        super.onPause();
    }

    @Override
    protected boolean allowToShowSpeakerUpdateMessage() {
        return false;
    }

    private void onFinished() {
        // Asks the processor instead of using the callback's flag, so both paths in onResume reach
        // the same decision.
        if (checkForSoftwareUpdateProcessor.doMessagesExist()) {
            logger.debug("onFinished() Messages exist -> close activity");
            finish();
        } else {
            logger.debug("onFinished() No messages -> show no update message");
            announceNoUpdateAvailable();
        }
    }

    protected void announceNoUpdateAvailable() {
        logger.debug("announceNoUpdateAvailable");
        progressBar.setVisibility(View.GONE);
        centerTextView.setText(R.string.no_update_available);
        cancelOrOkButton.setText(R.string.ok);
    }

    @Override
    protected Intent getUpIntent() {
        return null;
    }

    @Click
    public void cancelOrOkButtonClicked() {
        logger.debug("cancelOrOkButtonClicked()");
        checkForSoftwareUpdateProcessor.stop();
        finish();
    }

    @Override
    public void onBackPressed() {
        logger.debug("onBackPressed()");
        checkForSoftwareUpdateProcessor.stop();
        super.onBackPressed();
    }
}
