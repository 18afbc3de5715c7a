package com.galravex.nemo.activities.inappspeakersetup;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.services.WifiStateService;
import com.galravex.nemo.services.inappspeakersetup.PSDeviceNetworkConfigService;
import com.galravex.nemo.services.mansion.PSDeviceProductInfoUtil;
import com.galravex.nemo.util.ColoredString;
import com.galravex.nemo.util.ColoredTextView;
import com.galravex.nemo.widget.WifiSecurityProtocolSelector;
import com.galravex.nemo.widget.image.LoadingImageView;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Set-up screen shown while the phone is on the speaker's own network: the user enters the
 * password of the network the speaker is to join, and picks its security when the phone cannot
 * tell it from its scan.
 */
@EActivity(resName = "actv_in_app_speaker_setup_login")
public class InAppSpeakerSetupLoginActivity extends InAppSpeakerSetupBaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(InAppSpeakerSetupLoginActivity.class);

    /**
     * Set when the picture of the speaker is known already.
     */
    @Extra
    protected String devicePictureURL;

    /**
     * Set instead of devicePictureURL; the picture is then fetched from the speaker.
     */
    @Extra
    protected String deviceIP;

    @Bean
    protected WifiStateService wifiStateService;

    @ViewById
    protected LoadingImageView devicePicture;

    @ViewById
    protected TextView speakerModelName;

    @ViewById
    protected TextView description;

    @ViewById
    protected EditText passwordEditText;

    @ViewById
    protected WifiSecurityProtocolSelector securityProtocolSelector;

    @ViewById
    protected Button confirmButton;

    public static void start(Activity activity, String devicePictureURL) {
        InAppSpeakerSetupLoginActivity_.intent(activity).devicePictureURL(devicePictureURL).start();
    }

    /**
     * @param finishActivity whether the calling activity closes, so this screen takes its place
     * @param deviceIP address of the speaker, to fetch its picture from
     */
    public static void startWithLoadingDevicePicture(Activity activity, boolean finishActivity, String deviceIP) {
        InAppSpeakerSetupLoginActivity_.intent(activity).deviceIP(deviceIP).start();
        if (finishActivity) {
            activity.finish();
        }
    }

    @AfterViews
    protected void init() {
        // The phone is on the speaker's network now; the next screens name the speaker by it.
        speakerSetupNetworkInfoService.setSoftApNetworkSSID(networkStateService.getNetworkSSID());
        speakerModelName.setText(speakerSetupNetworkInfoService.getSoftApNetworkSSID());

        String destinationSSID = speakerSetupNetworkInfoService.getDestinationNetworkSSID();
        new ColoredTextView(description).setColoredText(R.string.in_app_speaker_setup_info,
                new ColoredString(destinationSSID, R.color.in_app_speaker_setup_ssid_color));

        checkSecurityProtocol(wifiStateService.getSecurityProtocols(destinationSSID));
        showDevicePicture();
    }

    /**
     * Preselects the security the scan reports for the network, e.g. "[WPA2-PSK-CCMP][ESS]" gives
     * WPA2. With no scan result the selector keeps its default.
     */
    private void checkSecurityProtocol(String capabilities) {
        if (capabilities == null) {
            return;
        }
        if (capabilities.contains("WPA2")) {
            securityProtocolSelector.check(R.id.wpa2);
        } else if (capabilities.contains("WPA")) {
            securityProtocolSelector.check(R.id.wpa);
        } else if (capabilities.contains("WEP")) {
            securityProtocolSelector.check(R.id.wep);
        } else {
            securityProtocolSelector.check(R.id.open);
        }
    }

    private void showDevicePicture() {
        if (devicePictureURL != null) {
            devicePicture.setLoadingImageUri(devicePictureURL);
        } else if (deviceIP != null) {
            PSDeviceProductInfoUtil.fetchDevicePicture(this, deviceIP, new PSDeviceProductInfoUtil.PictureFetchCallback() {
                @Override
                public void onPictureFetched(String imageUrl) {
                    onDevicePictureLoaded(imageUrl);
                }

                @Override
                public void onPictureFetchFailed() {
                    logger.debug("No picture for the speaker at {}", deviceIP);
                }
            });
        }
    }

    @UiThread
    protected void onDevicePictureLoaded(String imageUrl) {
        devicePictureURL = imageUrl;
        devicePicture.setLoadingImageUri(imageUrl);
    }

    /**
     * A secured network needs a password; the speaker is then connected to it.
     */
    @Click
    protected void confirmButtonClicked() {
        PSDeviceNetworkConfigService.WifiEncryptionType encryptionType = securityProtocolSelector.getSelectedSecurityProtocol();
        String password = passwordEditText.getText().toString();
        if (encryptionType != PSDeviceNetworkConfigService.WifiEncryptionType.OPEN && password.isEmpty()) {
            passwordEditText.setError(getString(R.string.login_password_empty));
            return;
        }
        InAppSpeakerSetupWiFiConnectingActivity.start(this, password, encryptionType);
    }

    @Override
    protected boolean isWiFiConnectionRequired() {
        return true;
    }
}
