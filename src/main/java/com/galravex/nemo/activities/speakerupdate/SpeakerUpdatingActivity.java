/*
 * Two-page screen shown while speakers receive a software update. After the views are bound, it
 * starts a frame animation and sets a callback on SpeakerUpdateMessagesService that claims only
 * UpgradeAvailable answers. The Next button swaps the first info page for the second, asks
 * PureStreamDevicesCollection to start the upgrade on all devices, then removes the callback. The
 * OK button closes the screen, and back is ignored.
 */
package com.galravex.nemo.activities.speakerupdate;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.AbstractCountedNemoActivity;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamDevicesCollection;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService.UpdateMessageType;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService.UpdateResponseProcessingCallback;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(resName = "actv_jongo_update")
public class SpeakerUpdatingActivity extends AbstractCountedNemoActivity {

    private static final Logger logger = LoggerFactory.getLogger(SpeakerUpdatingActivity.class);

    @Bean
    protected PureStreamDevicesCollection pureStreamDevicesCollection;

    @Bean
    protected SpeakerUpdateMessagesService speakerUpdateMessagesService;

    @ViewById
    protected ImageView jongoUpdateAnimation;

    @ViewById
    protected ViewGroup jongoUpdateInfoFirstPage;

    @ViewById
    protected ViewGroup jongoUpdateInfoSecondPage;

    @AfterViews
    protected void afterViews() {
        logger.debug("afterViews");

        startUpdateAnimation();

        speakerUpdateMessagesService.setUpdateResponseProcessingCallback(new UpdateResponseProcessingCallback() {

            @Override
            public boolean onUpdateResponseCategorized(PureStreamDevice device, UpdateMessageType messageType) {
                // Claims every UpgradeAvailable answer for any device while the first page is
                // shown; all other types return false.
                return messageType == UpdateMessageType.UpgradeAvailable;
            }

            @Override
            public void onUpdateResponseProcessed(PureStreamDevice device, UpdateMessageType messageType) {

            }
        });
    }

    @Click(resName = "button_next")
    protected void onNextButtonClick() {
        gotoSecondPage();
        startUpgradeOnAllDevices();

        // Removed only after the upgrade has been started, so the handler covers the whole
        // first-page period.
        speakerUpdateMessagesService.removeUpdateResponseHandler();
    }

    @Click(resName = "button_update_ok")
    protected void onOkButtonClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // disable back button
    }

    private void startUpdateAnimation() {
        jongoUpdateAnimation.setBackgroundResource(R.drawable.jongo_update_anim);
        final AnimationDrawable animDrawable = (AnimationDrawable) jongoUpdateAnimation.getBackground();
        // Starting is posted to the view's queue so it runs once the view is attached; an
        // AnimationDrawable started during view setup may not animate.
        jongoUpdateAnimation.post(new Runnable() {

            @Override
            public void run() {
                // getBackground can return null, and the cast above throws ClassCastException if
                // the resource is not a frame animation.
                if (animDrawable != null) {
                    animDrawable.start();
                }
            }
        });
    }

    private void startUpgradeOnAllDevices() {
        pureStreamDevicesCollection.startUpgradeOnAllDevices();
    }

    private void gotoSecondPage() {
        // GONE rather than INVISIBLE, so the hidden first page takes no space and the second page
        // lays out in its place.
        jongoUpdateInfoFirstPage.setVisibility(View.GONE);
        jongoUpdateInfoSecondPage.setVisibility(View.VISIBLE);
    }
}
