/*
 * Shows and edits the settings of one networked speaker, chosen by the "deviceUdn" intent extra:
 * its name, network, stereo pairing, orientation, software version, Bluetooth discoverability and
 * registration. afterInject looks the device up in the compatible-devices collection, and
 * afterViews then fills each section, or finishes at once if nothing matched. While the activity
 * is resumed it listens for device state and registration changes; it closes itself when the
 * device goes away and refreshes the registration section otherwise. User actions call straight
 * into the device object. Replies that arrive later through callbacks are posted to the shared
 * Handler before they touch any view.
 */
package com.galravex.nemo.activities.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.application.config.DeviceBluetoothConfig;
import com.galravex.nemo.services.mansion.BluetoothDiscoverableResponse;
import com.galravex.nemo.services.mansion.PSDeviceBluetoothDiscoveryService;
import com.galravex.nemo.services.mansion.PSDeviceRegistrationService;
import com.galravex.nemo.services.mansion.PairingService;
import com.galravex.nemo.services.mansion.PureStreamCompatibleDevicesCollection;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamDeviceConfigService;
import com.galravex.nemo.services.mansion.PureStreamDeviceSoftwareVersionInfo;
import com.galravex.nemo.services.mansion.PureStreamPair;
import com.galravex.nemo.services.mansion.RegistrationInfo;
import com.galravex.nemo.widget.ConnectionIndicator;
import com.galravex.nemo.widget.DeviceIdentificationButton;
import com.galravex.nemo.widget.NemoSwitch;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithCustomButtonsNames;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithCustomButtonsNames_;
import com.galravex.nemo.widget.customalertdialogs.MessageChangeCallback;
import com.calnevia.mansion.upnp.NetworkStatus;
import com.calnevia.mansion.upnp.SpeakerManagement1;
import com.calnevia.purelounge.R;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class DeviceDetailsActivity extends BaseNemoActivity implements PureStreamDevice.StateChangeListener, PSDeviceRegistrationService.RegistrationInfoChangedListener{

    private static final Logger logger = LoggerFactory.getLogger(DeviceDetailsActivity.class);

    @Inject
    DeviceBluetoothConfig deviceBluetoothConfig;

    /**
     * Unique device name from the launching intent, used as the only lookup key into the
     * compatible-devices collection.
     */
    @Extra("deviceUdn")
    String deviceUdn;

    /**
     * Set once in afterInject and never reassigned; every section and listener reads this same
     * instance.
     */
    PureStreamDevice pureStreamDevice;

    @ViewById
    TextView tvDeviceName;

    @ViewById
    TextView tvSoftVersion;

    @ViewById
    TextView tvBuildNumber;

    @ViewById
    NemoSwitch bluetoothSwitch;

    @ViewById
    DeviceIdentificationButton deviceIdentificationButton;

    @ViewById
    TextView tvConnectedTo;

    @ViewById
    TextView tvChannel;

    @ViewById
    TextView tvPairName;

    @ViewById
    ConnectionIndicator connectionIndicator;

    @ViewById
    TextView tvPairedWith;

    @ViewById
    LinearLayout stereoPairingSection;

    @ViewById
    LinearLayout speakerOrientationSection;

    @ViewById
    RelativeLayout pairNameSection;

    @ViewById
    RelativeLayout speakerChannelSection;

    @ViewById
    View networkInfoSection;

    @ViewById
    View bluetoothSection;

    @ViewById
    Button editDeviceNameButton;

    @ViewById
    Button registerButton;

    @ViewById
    TextView registerInfoTextView;

    @ViewById
    RelativeLayout horizontalOrientationSection;

    @ViewById
    RelativeLayout verticalOrietationSection;

    @ViewById
    ImageView horizontalCheckedIcon;

    @ViewById
    ImageView verticalCheckedIcon;

    @Bean
    PureStreamCompatibleDevicesCollection compatibleDevicesCollection;

    @Bean
    PairingService pairingService;

    /**
     * Last orientation chosen on this screen; it starts from the device's value and lets
     * setOrientation skip repeated clicks on the current choice.
     */
    SpeakerManagement1.SpeakerOrientation selectedOrientation;
    
    /**
     * Created while the activity is being constructed, so it posts to that thread's looper; the
     * callbacks below use it to move UI work off the device threads.
     */
    private Handler handler = new Handler();

    @AfterInject
    void afterInject() {
        pureStreamDevice = compatibleDevicesCollection.findCompatibleDevice(deviceUdn);
    }

    @AfterViews
    void afterViews() {
        // A UDN that is no longer in the collection yields null, and every init method below would
        // dereference it, so the screen is closed instead of drawn.
        if (pureStreamDevice == null) {
            logger.warn("Attempted to init sections with null device. Finishing activity.");
            finish();
        } else {
            initDeviceNameSection();
            initNetworkStatusSection();
            initStereoPairingSection();
            initSpeakerOrientationSection();
            initSoftwareSection();
            initBluetoothDiscoverySwitch();
            updateRegistrationInfoSection();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are added on resume and removed on pause, so only the visible screen reacts to
        // device events and a paused activity is not called back.
        pureStreamDevice.addStateChangeListener(this);
        pureStreamDevice.addRegistrationInfoChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pureStreamDevice.removeStateChangeListener(this);
        pureStreamDevice.removeRegistrationInfoChangedListener(this);
    }

    private void initDeviceNameSection() {
        deviceIdentificationButton.setPureStreamItem(pureStreamDevice);
        tvDeviceName.setText(pureStreamDevice.getName());
        // The spoken description puts the localized word for "device" before the name, for example
        // "Device Kitchen".
        tvDeviceName.setContentDescription(getString(R.string.device) + " " + pureStreamDevice.getName());
        // The edit button is made INVISIBLE rather than GONE, so it still holds its place in the
        // layout.
        if (!pureStreamDevice.isDeviceRenamingSupported()) {
            editDeviceNameButton.setVisibility(View.INVISIBLE);
        }
    }

    private void initNetworkStatusSection() {
        // Without network state the whole network block is hidden; with state but no WLAN
        // interface only the "connected to" line is hidden and the signal indicator is still
        // bound.
        if (pureStreamDevice.getDeviceNetworkStatusService().isNetworkStateAvailable()) {
            NetworkStatus.WLanInterface wlanInterface = pureStreamDevice.getDeviceNetworkStatusService().getWlanInterface();
            if (wlanInterface != null) {
                String ssid = wlanInterface.getSsid();
                // A missing SSID falls back to the localized "unknown" string, so the text never
                // prints "null".
                tvConnectedTo.setText(String.format(getString(R.string.connected_to_s), ssid != null ? ssid : getString(R.string.unknown)));
                tvConnectedTo.setContentDescription(String.format(getString(R.string.connected_to_s), ssid != null ? ssid : getString(R.string.unknown)));
            } else {
                tvConnectedTo.setVisibility(View.GONE);
            }
            connectionIndicator.setPureStreamDevice(pureStreamDevice);
        } else {
            networkInfoSection.setVisibility(View.GONE);
        }
    }
    
    /**
     * Posted to the UI thread because it is also called from the registration listener, which may
     * not run on the main thread.
     */
    @UiThread
    void updateRegistrationInfoSection(){
        // The button shows the opposite action to the current state: Unregister when registered,
        // Register when not; registerButtonClicked makes the same checks again.
        if (pureStreamDevice.hasRegistrationData()) {
            registerButton.setVisibility(View.VISIBLE);
            if(pureStreamDevice.isRegistered()) {
                registerButton.setText(R.string.unregister);
                registerInfoTextView.setText(R.string.this_device_is_registered);
            } else {
                registerButton.setText(R.string.register);
                registerInfoTextView.setText(R.string.this_device_is_not_registered);
            }
        } else {
            registerInfoTextView.setText(R.string.no_device_registration_info);

            // hide register button - without registration data there is nothing to do
            registerButton.setVisibility(View.INVISIBLE);
        }
    }
    
    @Click
    void registerButtonClicked() {
        // Registration runs straight away, while unregistering first asks for confirmation; with
        // no registration data the click does nothing, matching the hidden button.
        if (pureStreamDevice.hasRegistrationData()){
            if(pureStreamDevice.isRegistered()) {
                showUnregisterConfirmDialog();
            } else {
                pureStreamDevice.registerDevice();
            }
        }
    }
    
    private void showUnregisterConfirmDialog(){
        
        // Only the positive button gets a listener, so Cancel, the neutral button, just closes the
        // dialog.
        AlertDialogWithCustomButtonsNames dialog =
                AlertDialogWithCustomButtonsNames_.builder()
                        .message(getString(R.string.unregister_dialog_message))
                        .positiveBtnResId(R.string.ok)
                        .neutralBtnResId(R.string.cancel)
                        .build();
        
        dialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               pureStreamDevice.unregisterDevice();
           } 
        });
        
        // The null tag means the dialog is not looked up again later; it is shown on the
        // activity's support fragment manager.
        dialog.show(getSupportFragmentManager(), null);
    }

    private void initStereoPairingSection() {
        // The section is hidden only when the device cannot pair; an unpaired but capable device
        // keeps the section and loses just the name and channel rows.
        if (!pureStreamDevice.isPairingSupported()) {
            stereoPairingSection.setVisibility(View.GONE);
        } else {
            if (pureStreamDevice.isPaired()) {
                SpeakerManagement1.MultiChannelSpeakerInfo multiChannelSpeakerInfo = pureStreamDevice.getMultiChannelSpeakerInfo();

                String oppositeDeviceName = getOppositeDeviceName(multiChannelSpeakerInfo);
                tvPairedWith.setText(String.format(getString(R.string.paired_with_s), oppositeDeviceName));
                tvPairedWith.setContentDescription(getString(R.string.pairing_status) + ": " +
                		String.format(getString(R.string.paired_with_s), oppositeDeviceName));

                // The pair name and channel come from the device's multi-channel info, while the
                // partner's name is found through the pairing service.
                String pairName = multiChannelSpeakerInfo.getMcsFriendlyName();
                tvPairName.setText(pairName);
                tvPairName.setContentDescription(getString(R.string.pair_name) + " " + pairName);

                String channel = multiChannelSpeakerInfo.getSpeakerChannel().toString();
                tvChannel.setText(channel);
                tvChannel.setContentDescription(getString(R.string.channel) + " " + channel);
            } else {
                pairNameSection.setVisibility(View.GONE);
                speakerChannelSection.setVisibility(View.GONE);
            }
        }
    }

    private String getOppositeDeviceName(SpeakerManagement1.MultiChannelSpeakerInfo multiChannelSpeakerInfo) {
        // The pair is found by the multi-channel id shared by both speakers of a stereo pair.
        PureStreamPair pair = pairingService.findPairInPureStreamDevicesList(multiChannelSpeakerInfo.getMcsId());
        // The opposite speaker is the right one when this device plays LeftFront and the left one
        // for any other channel; a missing pair or a missing speaker falls through to "unknown".
        PureStreamDevice oppositeDevice = pair != null
                ? (multiChannelSpeakerInfo.getSpeakerChannel() == SpeakerManagement1.SpeakerChannel.LeftFront
                        ? pair.getRightSpeaker()
                        : pair.getLeftSpeaker())
                : null;
        return oppositeDevice != null
                ? oppositeDevice.getName()
                : getString(R.string.unknown);
    }

    private void initSpeakerOrientationSection() {
        // A device without orientation support gets the section hidden, and selectedOrientation
        // stays null.
        if (pureStreamDevice.doesSupportSpeakerOrientation()) {
            selectedOrientation = pureStreamDevice.getSpeakerOrientation();
            updateOrientationUISection();
        } else {
            speakerOrientationSection.setVisibility(View.GONE);
        }
    }

    @Click
    void horizontalOrientationSectionClicked() {
        setOrientation(SpeakerManagement1.SpeakerOrientation.Horizontal);
    }

    @Click
    void verticalOrietationSectionClicked() {
        setOrientation(SpeakerManagement1.SpeakerOrientation.Vertical);
    }

    private void setOrientation(SpeakerManagement1.SpeakerOrientation newOrientation) {
        // Clicking the option already selected sends nothing to the device; the UI updates before
        // the device call, so the check mark moves even if the device call fails.
        if (selectedOrientation != newOrientation) {
            selectedOrientation = newOrientation;
            updateOrientationUISection();
            pureStreamDevice.setSpeakerOrientation(newOrientation);
        }
    }

    private void updateOrientationUISection() {
        // Each icon is visible only for its own orientation, so at most one is checked; a null or
        // other orientation leaves both hidden.
        horizontalCheckedIcon.setVisibility(selectedOrientation == SpeakerManagement1.SpeakerOrientation.Horizontal ? View.VISIBLE : View.INVISIBLE);
        if (horizontalCheckedIcon.getVisibility() == View.VISIBLE) {
            // The content description is set only on the section that is selected, so the
            // description of a section that has been deselected keeps its old text.
            horizontalOrientationSection.setContentDescription(getString(R.string.orientation) + " " + getString(R.string.horizontal));
        }
        verticalCheckedIcon.setVisibility(selectedOrientation == SpeakerManagement1.SpeakerOrientation.Vertical ? View.VISIBLE : View.INVISIBLE);
        if (verticalCheckedIcon.getVisibility() == View.VISIBLE) {
            verticalOrietationSection.setContentDescription(getString(R.string.orientation) + " " + getString(R.string.vertical));
        }
    }

    private void initSoftwareSection() {
        PureStreamDeviceSoftwareVersionInfo softwareVersionInfo = pureStreamDevice.getSoftwareVersionInfo();

        String softVersion = null;
        String buildNumber = null;

        // A missing info object and a missing field are handled alike: either one shows the
        // localized "unknown" text.
        if (softwareVersionInfo != null) {
            softVersion = softwareVersionInfo.getSoftwareVersion();
            buildNumber = softwareVersionInfo.getBuildNumber();
        }

        String softVersionText = softVersion != null ? softVersion : getString(R.string.unknown);
        tvSoftVersion.setText(softVersionText);
    	tvSoftVersion.setContentDescription(getString(R.string.software_version) + " " + softVersionText);
        
        buildNumber = buildNumber != null ? buildNumber : getString(R.string.unknown);
        tvBuildNumber.setText(buildNumber);
		tvBuildNumber.setContentDescription(getString(R.string.build_number) + " " + buildNumber);
    }

    @Click
    void editDeviceNameButtonClicked() {
        // The dialog opens with the current name as its text; the reply comes back through
        // messageChangeCallback.
        EditDeviceNameDialog dialog = EditDeviceNameDialog_.builder()
                .message(pureStreamDevice.getName())
                .build();
        dialog.setMessageChangedCallback(messageChangeCallback);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Spaces at either end of the new name are trimmed before the rename request. The activity
     * finishes at once and does not wait for the result; nameChangedCallback shows a toast
     * instead.
     */
    MessageChangeCallback messageChangeCallback = new MessageChangeCallback() {
        @Override
        public void onMessageChanged(String newMessage) {
            pureStreamDevice.renameDevice(newMessage.trim(), nameChangedCallback);
            finish();
        }
    };

    /**
     * The result may arrive on another thread, so the toast is posted through the handler;
     * isSuccessful is final so that the Runnable can read it.
     */
    PureStreamDeviceConfigService.OnDeviceNameChangedCallback nameChangedCallback = new PureStreamDeviceConfigService.OnDeviceNameChangedCallback() {
        @Override
        public void onDeviceNameChanged(final boolean isSuccessful, String newName) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isSuccessful) {
                        showToast(R.string.device_name_changed_successfully);
                    } else {
                        showToast(R.string.error_while_renaming_device);
                    }
                }
            });
        };
    };
    
    private void initBluetoothDiscoverySwitch(){
        // The section is shown only when both the app config and the device allow Bluetooth
        // discovery; otherwise it is set to GONE.
        if(hasBluetoothDiscoveryOption()) {
            
            // One callback serves both enabling and disabling; it moves the switch to the state
            // the device reports, and a null response leaves the switch as it is.
            final PSDeviceBluetoothDiscoveryService.BluetoothDiscoverableCallback callback = new PSDeviceBluetoothDiscoveryService.BluetoothDiscoverableCallback() {
                @Override
                public void onBluetoothDiscoverableCallbackReceived(final BluetoothDiscoverableResponse response) {
                    
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            
                            if(response != null) {
                                bluetoothSwitch.setCheckedWithAnimation(response.isSuccessAndDiscoverable());
                            }
                        }
                    });
                }
            };
            
            bluetoothSection.setVisibility(View.VISIBLE);

            // The switch starts from the device's current state, set before the listener is
            // attached, so this first setChecked does not send a command.
            bluetoothSwitch.setChecked(pureStreamDevice.isBluetoothDiscoverable());
            bluetoothSwitch.setOnCheckedChangeListener(new NemoSwitch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean checked, boolean isUsersClick) {
                    // Only user clicks reach the device, so changes made in code, such as the
                    // callback's animation, do not start another request.
                    if (isUsersClick) {
                        // The command is chosen from the device's own discoverable state, not from
                        // the new switch value, so a click always asks the device to flip its
                        // current state.
                        if (pureStreamDevice.isBluetoothDiscoverable()) {
                            pureStreamDevice.disableBluetoothDiscoverable(callback);
                        } else {
                            pureStreamDevice.enableBluetoothDiscoverable(callback);
                        }
                    }
                }
            });
        } else {
            bluetoothSection.setVisibility(View.GONE);
        }
    }
    
    
    private void showToast(int stringResId){
        Toast.makeText(this, stringResId, Toast.LENGTH_LONG).show();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.actv_device_details;
    }

    @Override
    protected Intent getUpIntent() {
        return DevicesListActivity_.intent(this).get();
    }
    
    @Override
    protected boolean hasSearchAction() {
        return false;
    }
    
    private boolean hasBluetoothDiscoveryOption(){
        // The config check comes first and short-circuits, so the device is not asked about
        // support when the feature is off in config.
        return deviceBluetoothConfig.isBluetoothDiscoveryEnabled() && pureStreamDevice.isBluetoothDiscoverableSupported();
    }
    
    @Override
    public void onStateChanged(PureStreamDevice pureStreamDevice, PureStreamDevice.DeviceState fromState, PureStreamDevice.DeviceState toState) {
        // Disappearing and NotExisting both close the screen; any other state change is ignored.
        if (toState.in(PureStreamDevice.DeviceState.Disappearing, PureStreamDevice.DeviceState.NotExisting)) {
            finish();
        }
    }

    @Override
    public void onRegistrationInfoChangedListener(RegistrationInfo registrationInfo) {
        updateRegistrationInfoSection();
    }
}
