/*
 * Screen that shows and edits one speaker device, looked up by the UDN passed in the launching
 * intent: its name and renaming, treble and bass, volume, and a Bluetooth multiroom switch.
 * afterInject resolves the device and finishes the activity if none is found. afterViews then
 * fills each section from the device's current state. onResume and onPause register and unregister
 * listeners on the device. Device-side changes come back through those listeners and are applied
 * to the views on the UI thread. User actions (plus/minus taps, seek bar drags, the switch, the
 * rename dialog) are sent to the device through its setters.
 */
package com.galravex.nemo.activities.nowplaying;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
import com.galravex.nemo.activities.settings.EditDeviceNameDialog;
import com.galravex.nemo.activities.settings.EditDeviceNameDialog_;
import com.galravex.nemo.services.mansion.PureStreamCompatibleDevicesCollection;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamDeviceConfigService;
import com.galravex.nemo.services.mansion.PureStreamItem;
import com.galravex.nemo.widget.BalanceSeekBar;
import com.galravex.nemo.widget.DeviceIdentificationButton;
import com.galravex.nemo.widget.NemoSwitch;
import com.galravex.nemo.widget.customalertdialogs.MessageChangeCallback;
import com.calnevia.mansion.upnp.SpeakerManagement1;
import com.calnevia.purelounge.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class PureStreamDeviceDetailsActivity extends BaseNemoActivity implements PureStreamDevice.TransformsInfoChangedListener {
    private static final Logger logger = LoggerFactory.getLogger(PureStreamDeviceDetailsActivity.class);

    /**
     * Used only by afterInject to look up the device in the compatible devices collection.
     */
    @Extra("deviceUdn") String deviceUdn;

    @Bean PureStreamCompatibleDevicesCollection compatibleDevicesCollection;

    @ViewById DeviceIdentificationButton deviceIdentificationButton;
    @ViewById TextView tvDeviceName;
    @ViewById Button editDeviceNameButton;

    @ViewById ViewGroup lBluetooth;
    @ViewById NemoSwitch bluetoothToggle;

    @ViewById LinearLayout llTreble;
    @ViewById LinearLayout llBass;
    @ViewById TextView trebleMinus;
    @ViewById TextView treblePlus;
    @ViewById TextView bassMinus;
    @ViewById TextView bassPlus;

    @ViewById BalanceSeekBar trebleSeekBar;
    @ViewById BalanceSeekBar bassSeekBar;

    @ViewById TextView volumeMinus;
    @ViewById TextView volumePlus;

    @ViewById SeekBar volumeSeekBar;

    /**
     * Set in afterInject; if it stays null the activity is finishing and afterViews skips all view
     * setup.
     */
    private PureStreamDevice pureStreamDevice;
    /** UI thread handler. */
    private Handler handler = new Handler();

    /**
     * True between the start and end of a user drag on the volume bar; updateVolumeSeekBar checks
     * it so device-reported volume does not move the thumb while the user holds it.
     */
    private boolean volumeSeekBarTouched = false;
    /**
     * Both listeners are kept in fields so the same instance registered in onResume is the one
     * removed in onPause.
     */
    private VolumeChangeListener volumeChangeListener = new VolumeChangeListener();
    private MultiroomGroupListChangeListener groupListChangeListener = new MultiroomGroupListChangeListener();

    /**
     * Trims the edited name before sending the rename, then closes the screen at once without
     * waiting for the result; the outcome is reported only by the toast from nameChangedCallback.
     */
    MessageChangeCallback messageChangeCallback = new MessageChangeCallback() {
        @Override
        public void onMessageChanged(final String newDeviceName) {
            pureStreamDevice.renameDevice(newDeviceName.trim(), nameChangedCallback);
            finish();
        }
    };

    PureStreamDeviceConfigService.OnDeviceNameChangedCallback nameChangedCallback = new PureStreamDeviceConfigService.OnDeviceNameChangedCallback() {
        @Override
        public void onDeviceNameChanged(final boolean isSuccessful, final String newName) {
            // Posted to the handler so the toast is shown from the UI thread, whatever thread
            // reports the rename result.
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
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        pureStreamDevice.addVolumeChangeListener(volumeChangeListener);
        // The transform listener is added only when bass and treble are supported, and onPause
        // uses the same check, so adds and removes stay paired.
        if (pureStreamDevice.isBassAndTrebleSettingSupported()) {
            pureStreamDevice.addTransformInfoChangedListener(this);
        }
        pureStreamDevice.addGroupListChangedListener(groupListChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pureStreamDevice.removeVolumeChangeListener(volumeChangeListener);
        if (pureStreamDevice.isBassAndTrebleSettingSupported()) {
            pureStreamDevice.removeTransformInfoChangedListener(this);
        }
        pureStreamDevice.removeGroupListChangedListener(groupListChangeListener);
    }

    @AfterInject
    void afterInject() {
        pureStreamDevice = compatibleDevicesCollection.findCompatibleDevice(deviceUdn);
        // findCompatibleDevice can return null, for example when no known device has this UDN; the
        // screen cannot work without a device.
        if (pureStreamDevice == null) {
            logger.warn("Pure stream device is null, finishing activity.");
            finish();
        }
    }

    @AfterViews
    void afterViews() {
        // afterViews can still run after finish() was called in afterInject, so the null case must
        // be skipped here.
        if (pureStreamDevice == null) {
            logger.warn("Pure stream device is null, skip afterViews()");
            return;
        }

        initDeviceNameSection();
        initSeekbarsSection();
        initBluetoothSection();
        setContentDescriptions();
    }

    private void setContentDescriptions() {
        tvDeviceName.setContentDescription(getString(R.string.device) + " " + pureStreamDevice.getName());
        trebleMinus.setContentDescription(getString(R.string.decrease_treble));
        treblePlus.setContentDescription(getString(R.string.increase_treble));
        bassMinus.setContentDescription(getString(R.string.decrease_bass));
        bassPlus.setContentDescription(getString(R.string.increase_bass));
        volumeMinus.setContentDescription(getString(R.string.decrease_volume));
        volumePlus.setContentDescription(getString(R.string.increase_volume));
        trebleSeekBar.setContentDescription(getString(R.string.treble_seekbar));
        bassSeekBar.setContentDescription(getString(R.string.bass_seekbar));
        volumeSeekBar.setContentDescription(getString(R.string.volume_seekbar));
    }

    private void initDeviceNameSection() {
        tvDeviceName.setText(pureStreamDevice.getName());
        // The name color tracks the Bluetooth multiroom state; the group list listener refreshes
        // it later.
        updateDeviceNameTextColor();
        deviceIdentificationButton.setPureStreamItem(pureStreamDevice);
        // The rename button is hidden when the device cannot be renamed, so
        // editDeviceNameButtonClicked is only reachable for supported devices.
        editDeviceNameButton.setVisibility(pureStreamDevice.isDeviceRenamingSupported() ? View.VISIBLE : View.GONE);
    }

    private void initSeekbarsSection() {
        // When bass and treble are unsupported, the rows are hidden and no listeners are attached,
        // so nothing is ever sent for them.
        if (pureStreamDevice.isBassAndTrebleSettingSupported()) {
            llTreble.setVisibility(View.VISIBLE);
            trebleSeekBar.setProgress(pureStreamDevice.getTrebleValue());
            trebleSeekBar.setOnSeekBarChangeListener(new TrebleSeekBarChangeListener());

            llBass.setVisibility(View.VISIBLE);
            bassSeekBar.setProgress(pureStreamDevice.getBassValue());
            bassSeekBar.setOnSeekBarChangeListener(new BassSeekBarChangeListener());
        }
        else {
            llTreble.setVisibility(View.GONE);
            llBass.setVisibility(View.GONE);
        }

        // The initial progress is set before the listener is attached, so this load does not reach
        // VolumeSeekBarChangeListener.
        volumeSeekBar.setProgress(pureStreamDevice.getVolumeInfo().getVolume());
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarChangeListener());
    }

    private void initBluetoothSection() {
        if (!pureStreamDevice.isBluetoothMultiroomSupported()) {
            lBluetooth.setVisibility(View.GONE);
            return;
        }

        // The new state is chosen from the device's current flag, not from isChecked, so a user
        // click flips whatever the device reports; isUsersClick keeps calls that are not user
        // clicks from sending anything.
        bluetoothToggle.setOnCheckedChangeListener(new NemoSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked, boolean isUsersClick) {
                if (pureStreamDevice != null && isUsersClick) {
                    if (pureStreamDevice.isBluetoothMultiroomEnabled()) {
                        pureStreamDevice.disableBluetoothMultiroom();
                    }
                    else {
                        pureStreamDevice.enableBluetoothMultiroom();
                    }
                }
            }
        });
        // Sets the switch's first state from the device after the listener is attached.
        updateBluetoothToggle();
    }

    private void updateDeviceNameTextColor() {
        // Blue when Bluetooth multiroom is enabled, otherwise dark gray.
        int deviceNameColorId = pureStreamDevice.isBluetoothMultiroomEnabled() ? R.color.blue_selected : R.color.gray_dark;
        tvDeviceName.setTextColor(getResources().getColor(deviceNameColorId));
    }

    private void updateBluetoothToggle() {
        bluetoothToggle.setChecked(pureStreamDevice.isBluetoothMultiroomEnabled());
    }

    private void updateVolumeSeekBar() {
        // Skipped during a drag: if the device reports volume 40 while the user is holding the
        // thumb at 60, the bar stays at 60; the next device update after release applies again.
        if (!volumeSeekBarTouched) {
            logger.trace("updateVolumeSeekBar for device udn:{}", pureStreamDevice.getUdn());
            volumeSeekBar.setProgress(pureStreamDevice.getVolumeInfo().getVolume());
        }
    }

    @Click
    void editDeviceNameButtonClicked() {
        // The dialog starts with the current name; its result arrives through
        // messageChangeCallback.
        EditDeviceNameDialog dialog = EditDeviceNameDialog_.builder()
                                                           .message(pureStreamDevice.getName())
                                                           .build();
        dialog.setMessageChangedCallback(messageChangeCallback);
        dialog.show(getSupportFragmentManager(), null);
    }

    private void showToast(int stringResId) {
        Toast.makeText(this, stringResId, Toast.LENGTH_LONG).show();
    }

    @Click
    void trebleMinusClicked() {
        // Each tap moves the bar by one step and sends the resulting value; at a bound the value
        // is unchanged but is still sent.
        int val = decrementSeekBarAndGet(trebleSeekBar);
        pureStreamDevice.setTrebleValue(val);
    }

    @Click
    void treblePlusClicked() {
        int val = incrementSeekBarAndGet(trebleSeekBar);
        pureStreamDevice.setTrebleValue(val);
    }

    @Click
    void bassMinusClicked() {
        int val = decrementSeekBarAndGet(bassSeekBar);
        pureStreamDevice.setBassValue(val);
    }

    @Click
    void bassPlusClicked() {
        int val = incrementSeekBarAndGet(bassSeekBar);
        pureStreamDevice.setBassValue(val);
    }

    @Click
    void volumeMinusClicked() {
        int val = decrementSeekBarAndGet(volumeSeekBar);
        pureStreamDevice.setVolumeFromUI(val);
    }

    @Click
    void volumePlusClicked() {
        int val = incrementSeekBarAndGet(volumeSeekBar);
        pureStreamDevice.setVolumeFromUI(val);
    }

    /**
     * Clamps at 0: progress 5 gives 4 and moves the bar, while progress 0 returns 0 and leaves the
     * bar as it is.
     */
    private int decrementSeekBarAndGet(SeekBar seekBar) {
        int val = seekBar.getProgress();
        if (val > 0) {
            val--;
            seekBar.setProgress(val);
        }
        return val;
    }

    /**
     * Clamps at the bar's max: with max 100, progress 99 gives 100, and progress 100 returns 100
     * unchanged.
     */
    private int incrementSeekBarAndGet(SeekBar seekBar) {
        int val = seekBar.getProgress();
        if (val < seekBar.getMax()) {
            val++;
            seekBar.setProgress(val);
        }
        return val;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_pure_stream_device_details;
    }

    @Override
    protected Intent getUpIntent() {
        // Up navigation goes to PureStreamActivity, not to whichever screen opened this one.
        return PureStreamActivity_.intent(this).get();
    }

    @Override
    protected boolean hasSearchAction() {
        return false;
    }

    /**
     * Sends only on release, so a drag produces one request with the final value, and setProgress
     * calls from taps or device updates send nothing here.
     */
    private class TrebleSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            pureStreamDevice.setTrebleValue(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // do nothing
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // do nothing
        }
    }

    /**
     * Same pattern as the treble listener: only the released value is sent.
     */
    private class BassSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            pureStreamDevice.setBassValue(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // do nothing
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // do nothing
        }
    }

    @Override
    @UiThread
    public void onBassValueChanged(PureStreamDevice pureStreamDevice, int newValue) {
        bassSeekBar.setProgress(newValue);
    }

    @Override
    @UiThread
    public void onTrebleValueChanged(PureStreamDevice pureStreamDevice, int newValue) {
        trebleSeekBar.setProgress(newValue);
    }

    /**
     * The callback's newVolume is not used; updateVolumeSeekBar rereads the volume from the device
     * on the UI thread and respects volumeSeekBarTouched. Mute and volume-changing notifications
     * are ignored.
     */
    class VolumeChangeListener implements PureStreamItem.VolumeChangeListener {
        @Override
        public void onVolumeChanged(PureStreamItem pureStreamItem, int newVolume, boolean isFromDevice) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateVolumeSeekBar();
                }
            });
        }

        @Override
        public void onVolumeChangingStateChanged(PureStreamItem pureStreamItem, boolean isVolumeChanging) {
        }

        @Override
        public void onMuteChanged(PureStreamItem pureStreamItem, boolean newMuteValue) {
        }
    }

    class VolumeSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            volumeSeekBarTouched = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This fires on every progress change, including setProgress from the plus and minus
            // buttons and from device updates, so only changes made by the user are sent.
            if (fromUser) {
                // During a drag each step is sent through the two-argument form with true; the
                // final value on release goes through the one-argument form.
                pureStreamDevice.setVolumeFromUI(seekBar.getProgress(), true);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            logger.debug("onVolumeSeekBarTouchEnd for device name:{}  new volume:{}", pureStreamDevice.getName(), seekBar.getProgress());
            // The flag is cleared before the final value is sent, so later device updates can move
            // the bar again.
            volumeSeekBarTouched = false;
            pureStreamDevice.setVolumeFromUI(seekBar.getProgress());
        }
    }

    /**
     * The group list itself is not read; the toggle and the name color are both refreshed from the
     * device's multiroom flag on the UI thread.
     */
    class MultiroomGroupListChangeListener implements PureStreamItem.GroupListChangeListener {
        @Override
        public void onGroupListChanged(List<SpeakerManagement1.Group> groupList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateBluetoothToggle();
                    updateDeviceNameTextColor();
                }
            });
        }
    }

}
