/*
 * Base screen for update errors about one speaker, identified by the deviceUdn intent extra. After
 * the views are bound, init looks the device up in PureStreamDevicesCollection and closes the
 * screen if it is absent. Otherwise it shows the device name and model and fills the shared layout
 * through six abstract hooks that subclasses implement. Each hook string is parsed as HTML before
 * display. The dismiss button closes the screen, and the back button is ignored, so only the
 * buttons leave it.
 */
package com.galravex.nemo.activities.speakerupdate;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.AbstractCountedNemoActivity;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamDevicesCollection;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public abstract class SpeakerUpdateErrorActivity extends AbstractCountedNemoActivity {

    private static final Logger logger = LoggerFactory.getLogger(SpeakerUpdateErrorActivity.class);

    /**
     * Injected from the launching intent; it is the only key used to find the device.
     */
    @Extra
    protected String deviceUdn;

    @ViewById
    protected TextView title;

    @ViewById
    protected TextView tapToUpdateTextView;

    @ViewById
    protected TextView updateMessage;

    @ViewById
    protected TextView speakerTitle;

    @ViewById
    protected TextView speakerModelName;

    @ViewById
    protected TextView infoAboveCenter;

    @ViewById
    protected Button dismissButton;

    @ViewById
    protected Button updateButton;

    @Bean
    protected PureStreamDevicesCollection pureStreamDevicesCollection;

    @AfterViews
    void init() {
        logger.debug("{} init, deviceUdn {}", getClass().getSimpleName(), deviceUdn);

        PureStreamDevice device = pureStreamDevicesCollection.findPureStreamDevice(deviceUdn);
        if (device == null) {
            logger.error("{} init, no device for udn: {}", getClass().getSimpleName(), deviceUdn);
            // The return is needed: after finish the method would otherwise go on to read name and
            // model from a null device.
            finish();
            return;
        }

        setSpeakerDeviceNameAndModel(device.getName(), device.getModelName());
        setLayoutProperties();
    }

    @Click
    void dismissButtonClicked() {
        logger.debug("dismissButtonClicked");

        // just close
        finish();
    }

    @Override
    public void onBackPressed() {
        // disable back button
    }

    private void setSpeakerDeviceNameAndModel(String name, String modelName) {
        logger.debug("setSpeakerDeviceNameAndModel, deviceName {}, deviceModel {}", name, modelName);

        speakerTitle.setText(name);
        // The model is shown inside parentheses after the name line, for example "(%s)" with model
        // X becomes "(X)".
        speakerModelName.setText(String.format("(%s)", modelName));
    }

    private void setLayoutProperties() {
        logger.debug("setLayoutProperties");

        // One visibility value drives both the update button and the tap-to-update hint, so they
        // always appear or hide together.
        int updateButtonVisibility = isUpdateButtonVisible() ? View.VISIBLE : View.GONE;

        updateButton.setVisibility(updateButtonVisibility);
        updateButton.setText(htmlFromRes(getUpdateButtonTextRes()));

        tapToUpdateTextView.setVisibility(updateButtonVisibility);
        // The hint text is the same for every subclass; only its visibility depends on a hook.
        tapToUpdateTextView.setText(htmlFromRes(R.string.software_update_not_now));

        title.setText(htmlFromRes(getTitleRes()));

        infoAboveCenter.setText(htmlFromRes(getInfoRes()));
        updateMessage.setText(htmlFromRes(getMessageRes()));

        dismissButton.setText(htmlFromRes(getDismissButtonTextRes()));
    }

    private Spanned htmlFromRes(int res) {
        // Parsing as HTML lets the string resources carry markup such as bold text. An invalid id
        // makes getString throw Resources.NotFoundException.
        return Html.fromHtml(getString(res));
    }

    /**
     * The hooks are read once, in setLayoutProperties during init, so changing their result later
     * has no effect on the shown screen.
     */
    protected abstract boolean isUpdateButtonVisible();

    protected abstract int getTitleRes();

    protected abstract int getInfoRes();

    protected abstract int getMessageRes();

    protected abstract int getDismissButtonTextRes();

    protected abstract int getUpdateButtonTextRes();
}
