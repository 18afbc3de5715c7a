/*
 * Shows one speaker pair, found by the id passed in the launching intent, in one of two modes
 * chosen by another intent extra. One mode shows sliders for volume, balance, bass and treble, and
 * the other shows the two member speakers with rename and unpair actions. afterViews resolves the
 * pair and builds the chosen section. onResume registers the pair listeners and refreshes every
 * widget, and onPause removes the same listeners. Change callbacks marked @UiThread refresh
 * widgets from the pair's current state. Slider and plus/minus input flows back into the pair's
 * setters.
 */
package com.galravex.nemo.activities.nowplaying;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.services.mansion.PairingService;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamDevice.TransformsInfoChangedListener;
import com.galravex.nemo.services.mansion.PureStreamItem;
import com.galravex.nemo.services.mansion.PureStreamItem.GroupListChangeListener;
import com.galravex.nemo.services.mansion.PureStreamItem.ItemStateChangeListener;
import com.galravex.nemo.services.mansion.PureStreamItem.VolumeChangeListener;
import com.galravex.nemo.services.mansion.PureStreamPair;
import com.galravex.nemo.services.mansion.PureStreamPair.OnBalanceVolumeChangedListener;
import com.galravex.nemo.widget.BalanceSeekBar;
import com.galravex.nemo.widget.DeviceIdentificationButton;
import com.galravex.nemo.widget.NemoSwitch;
import com.galravex.nemo.widget.NemoSwitch.OnCheckedChangeListener;
import com.galravex.nemo.widget.customalertdialogs.MessageChangeCallback;
import com.calnevia.mansion.upnp.SpeakerManagement1.Group;
import com.calnevia.purelounge.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class PairDetailsActivity extends BaseNemoActivity implements OnBalanceVolumeChangedListener,
        ItemStateChangeListener, TransformsInfoChangedListener, VolumeChangeListener, GroupListChangeListener {

    private static final Logger logger = LoggerFactory.getLogger(PairDetailsActivity.class);

    /**
     * Set true when a touch starts on the volume seek bar and false when it ends.
     */
    boolean volumeSeekBarTouched = false;
    /**
     * Set true when a touch starts on the balance seek bar and false when it ends.
     */
    boolean isBalanceSeekBarTouched = false;

    @ViewById
    SeekBar volumeSeekBar;

    @ViewById
    LinearLayout trebleSection;
    @ViewById
    LinearLayout bassSection;

    @ViewById
    BalanceSeekBar balanceSeekBar;

    @ViewById
    LinearLayout balanceNotAvailableSection;
    @ViewById
    LinearLayout balanceAvailableSection;
    @ViewById
    ImageView leftPairItemButton;
    @ViewById
    ImageView rightPairItemButton;
    @ViewById
    TextView itemErrorMessageTextView;

    @ViewById
    BalanceSeekBar bassSeekBar;

    @ViewById
    BalanceSeekBar trebleSeekBar;

    @ViewById
    Button editPairNameButton;

    @ViewById
    LinearLayout llSeekBarSection;
    @ViewById
    LinearLayout llPairContentSection;
    @ViewById
    TextView tvPairName;
    @ViewById
    DeviceIdentificationButton deviceIdentificationButton;
    @ViewById
    TextView tvModelName;

    @ViewById
    TextView tvLeftDeviceName;
    @ViewById
    TextView tvRightDeviceName;
    @ViewById
    DeviceIdentificationButton leftDeviceIdentificationButton;
    @ViewById
    DeviceIdentificationButton rightDeviceIdentificationButton;
    @ViewById
    Button unpairSpeakersButton;

    @ViewById
    NemoSwitch bluetoothToggle;
    @ViewById
    ViewGroup lBluetooth;

    @ViewById
    TextView tvLeftDeviceNotConnected;
    @ViewById
    TextView tvRightDeviceNotConnected;

    @ViewById
    ImageView leftDeviceImage;
    @ViewById
    ImageView rightDeviceImage;
    @ViewById
    ImageView leftDeviceLostImage;
    @ViewById
    ImageView rightDeviceLostImage;

    /**
     * Id passed to pairingService in afterViews to find the pair this screen shows.
     */
    @Extra("pairMcsId")
    String pairMcsId;
    /**
     * When true, only the slider section is shown. When false, only the pair content section is
     * shown, with the title and the device rows.
     */
    @Extra("showSeekBars")
    boolean showSeekBars;

    /**
     * Resolved once in afterViews. Every other method reads the pair state from it.
     */
    private PureStreamPair pureStreamPair;
    @Bean
    PairingService pairingService;

    @AfterViews
    void afterViews() {
        // The return after finish() keeps the section setup below from running without a pair.
        pureStreamPair = pairingService.findPairInPureStreamDevicesList(pairMcsId);
        if (pureStreamPair == null) {
            logger.warn("Attepting to start activity with null pair. Finishing.");
            finish();
            return;
        }
        initPairNameSection();
        initBluetoothSection();
        // Exactly one of the two sections is visible, because both lines test the same flag with
        // opposite results.
        llSeekBarSection.setVisibility(showSeekBars ? View.VISIBLE : View.GONE);
        llPairContentSection.setVisibility(!showSeekBars ? View.VISIBLE : View.GONE);
        if (showSeekBars) {
            initSeekBarSection();
        }
        else {
            setTitle(getString(R.string.pair_details));
            initDevicesSection();
        }
    }

    /**
     * Binds each identification button to its speaker, then draws each speaker row through the
     * same update methods that updateUI uses.
     */
    private void initDevicesSection() {
        leftDeviceIdentificationButton.setPureStreamItem(pureStreamPair.getLeftSpeaker());
        rightDeviceIdentificationButton.setPureStreamItem(pureStreamPair.getRightSpeaker());
        updateLeftSpeaker();
        updateRightSpeaker();
    }

    /**
     * Redraws every section from the current pair state, whichever mode is shown. It runs from
     * onResume and when this pair reports a state change.
     */
    private void updateUI() {
        updateLeftSpeaker();
        updateRightSpeaker();
        updateEditPairNameButton();
        updateVolumeSeekBar();
        updateBalanceSeekBarSection();
        updateBassAndTreble();
        updateUnpairSpeakersButton();
        updateBluetoothToggle();
    }

    /**
     * A speaker counts as found only when it is non-null and not in the not-existing state.
     * setLeftDeviceFound still tells a missing speaker apart from a lost one by checking for null.
     */
    private void updateLeftSpeaker() {
        PureStreamDevice pd = pureStreamPair.getLeftSpeaker();
        setLeftDeviceFound(pd != null && !pd.isInNotExistingState());
    }

    private void updateRightSpeaker() {
        PureStreamDevice pd = pureStreamPair.getRightSpeaker();
        setRightDeviceFound(pd != null && !pd.isInNotExistingState());
    }

    private void initPairNameSection() {
        updateEditPairNameButton();
        // The name is set only here and in the rename callback, so updateUI does not refresh it.
        tvPairName.setText(pureStreamPair.getName());
        updateDeviceNameTextColor();
        tvPairName.setContentDescription(getString(R.string.device) + " " + pureStreamPair.getName());
        deviceIdentificationButton.setPureStreamItem(pureStreamPair);
        deviceIdentificationButton.setVisibility(showSeekBars ? View.VISIBLE : View.GONE);
        tvModelName.setText(pureStreamPair.getModelName());
        tvModelName.setContentDescription(getString(R.string.product_name) + " " + pureStreamPair.getModelName());
        tvModelName.setVisibility(!showSeekBars ? View.VISIBLE : View.GONE);
    }

    /**
     * Blue means Bluetooth multiroom is enabled and dark gray means it is not. Group list changes
     * call this again so the colour follows the toggle.
     */
    private void updateDeviceNameTextColor() {
        int colorId = pureStreamPair.isBluetoothMultiroomEnabled() ? R.color.blue_selected : R.color.gray_dark;
        tvPairName.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Renaming is offered only when both speakers exist, and editPairNameButtonClicked checks the
     * same condition again.
     */
    private void updateEditPairNameButton() {
        editPairNameButton.setVisibility(pureStreamPair != null && pureStreamPair.doBothSpeakersExist() ? View.VISIBLE : View.GONE);
    }

    /**
     * Unpairing stays available while at least one speaker exists.
     */
    private void updateUnpairSpeakersButton() {
        unpairSpeakersButton.setVisibility(pureStreamPair != null && pureStreamPair.doAnySpeakerExist() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the volume listener is attached here. The balance, bass and treble listeners are
     * attached inside their update methods, so each refresh installs a new listener instance.
     */
    private void initSeekBarSection() {
        updateVolumeSeekBar();
        volumeSeekBar.setOnSeekBarChangeListener(new PairVolumeSeekBarChangeListener());
        updateBalanceSeekBarSection();
        updateBassAndTreble();
    }

    /**
     * When both speakers exist, the balance slider is shown and enabled only if a balance is set.
     * Otherwise the section shows each speaker's state and a message naming which connection was
     * lost.
     */
    private void updateBalanceSeekBarSection() {
        if (pureStreamPair != null) {
            boolean balanceSeekBarVisible = pureStreamPair.doBothSpeakersExist();
            balanceAvailableSection.setVisibility(balanceSeekBarVisible ? View.VISIBLE : View.GONE);
            balanceNotAvailableSection.setVisibility(!balanceSeekBarVisible ? View.VISIBLE : View.GONE);
            if (balanceSeekBarVisible) {
                if (pureStreamPair.isBalanceSet()) {
                    balanceSeekBar.setProgress(pureStreamPair.getBalance());
                    balanceSeekBar.setOnSeekBarChangeListener(new BalanceSeekBarChangeListener());
                    balanceSeekBar.setEnabled(true);
                }
                else {
                    balanceSeekBar.setEnabled(false);
                }
            }
            else {
                // Each image is lost, active or inactive. isOn() is read only when that side is
                // not in the not-existing state, because the conditional stops at the first true
                // test.
                leftPairItemButton.setImageResource(pureStreamPair.isLeftDeviceInNotExistingState() ? R.drawable.speaker_left_lost : pureStreamPair.getLeftSpeaker().isOn() ? R.drawable.speaker_left_active : R.drawable.speaker_left_inactive);
                rightPairItemButton.setImageResource(pureStreamPair.isRightDeviceInNotExistingState() ? R.drawable.speaker_right_lost : pureStreamPair.getRightSpeaker().isOn() ? R.drawable.speaker_right_active : R.drawable.speaker_right_inactive);
                // With any speaker existing, the message names the left side if it is lost and the
                // right side otherwise. For example, if the left is lost and the right is present,
                // the left message is shown. If neither speaker exists, the both-lost message is
                // shown.
                itemErrorMessageTextView.setText(pureStreamPair.doAnySpeakerExist() ? (pureStreamPair.isLeftDeviceInNotExistingState() ? R.string.left_speaker_has_lost_connection : R.string.right_speaker_has_lost_connection) : R.string.both_speakers_has_lost_connection);
            }
        }
    }

    /**
     * The sections are hidden when the pair does not support bass and treble. Nothing here makes
     * them visible again.
     */
    private void updateBassAndTreble() {
        if (pureStreamPair.isBassAndTrebleSettingSupported()) {
            bassSeekBar.setProgress(pureStreamPair.getBassValue());
            bassSeekBar.setOnSeekBarChangeListener(new BassSeekBarChangeListener());
            trebleSeekBar.setProgress(pureStreamPair.getTrebleValue());
            trebleSeekBar.setOnSeekBarChangeListener(new TrebleSeekBarChangeListener());
        }
        else {
            trebleSection.setVisibility(View.GONE);
            bassSection.setVisibility(View.GONE);
        }
    }

    private void updateVolumeSeekBar() {
        volumeSeekBar.setProgress(pureStreamPair.getVolume());
    }

    /**
     * When multiroom is unsupported, the whole Bluetooth row is hidden. updateUI still sets the
     * hidden toggle's state.
     */
    private void initBluetoothSection() {
        if (!(pureStreamPair.isBluetoothMultiroomSupported())) {
            lBluetooth.setVisibility(View.GONE);
        }
        else {
            bluetoothToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked, boolean isUsersClick) {
                    if (pureStreamPair != null) {
                        // Only changes flagged as user clicks are acted on. The action flips the
                        // pair's current enabled state instead of using isChecked.
                        if (isUsersClick) {
                            if (pureStreamPair.isBluetoothMultiroomEnabled()) {
                                pureStreamPair.disableBluetoothMultiroom();
                            }
                            else {
                                pureStreamPair.enableBluetoothMultiroom();
                            }
                        }
                    }
                }
            });
            // Sets the starting position from the pair after the listener is attached.
            updateBluetoothToggle();
        }
    }

    private void updateBluetoothToggle() {
        bluetoothToggle.setChecked(pureStreamPair.isBluetoothMultiroomEnabled());
    }

    /**
     * Called by the rename dialog with the new name. It renames the pair, updates the shown name
     * and confirms with a toast.
     */
    private MessageChangeCallback messageChangeCallback = new MessageChangeCallback() {
        @Override
        public void onMessageChanged(String newPairName) {
            pureStreamPair.renamePair(newPairName);
            tvPairName.setText(newPairName);
            Toast.makeText(PairDetailsActivity.this, getString(R.string.pair_renamed_successfully), Toast.LENGTH_LONG).show();
        }
    };

    @UiThread
    @Override
    public void onGroupListChanged(List<Group> groupList) {
        // A group list change can change the multiroom state, so the toggle and the name colour
        // are both refreshed.
        updateBluetoothToggle();
        updateDeviceNameTextColor();
    }

    @Click
    void editPairNameButtonClicked() {
        if (pureStreamPair != null) {
            if (pureStreamPair.doBothSpeakersExist()) {
                // The dialog opens prefilled with the current pair name, and its result arrives
                // through messageChangeCallback.
                EditPairNameDialog emdf = EditPairNameDialog_.builder().message(pureStreamPair.getName()).build();
                emdf.setMessageChangedCallback(messageChangeCallback);
                emdf.show(getSupportFragmentManager(), null);
            }
        }
    }

    @Click
    void unpairSpeakersButtonClicked() {
        if (pureStreamPair != null) {
            if (pureStreamPair.doAnySpeakerExist()) {
                // The screen closes right after unpairing.
                pairingService.unpairSpeakers(pureStreamPair);
                finish();
            }
        }
    }

    @Click
    void trebleMinusClicked() {
        // Each plus or minus button steps its slider by one and then sends the result. At a bound
        // the value stays the same but is still sent. For example, minus at progress 0 sends 0
        // again.
        int val = decrementSeekBarAndGet(trebleSeekBar);
        pureStreamPair.setTrebleValue(val);
    }

    @Click
    void treblePlusClicked() {
        int val = incrementSeekBarAndGet(trebleSeekBar);
        pureStreamPair.setTrebleValue(val);
    }

    @Click
    void bassMinusClicked() {
        int val = decrementSeekBarAndGet(bassSeekBar);
        pureStreamPair.setBassValue(val);
    }

    @Click
    void bassPlusClicked() {
        int val = incrementSeekBarAndGet(bassSeekBar);
        pureStreamPair.setBassValue(val);
    }

    @Click
    void balanceLClicked() {
        // Balance steps only when areBothSpeakersSet() is true. Otherwise the click does nothing.
        if (pureStreamPair.areBothSpeakersSet()) {
            int val = decrementSeekBarAndGet(balanceSeekBar);
            pureStreamPair.setBalance(val);
        }
    }

    @Click
    void balanceRClicked() {
        if (pureStreamPair.areBothSpeakersSet()) {
            int val = incrementSeekBarAndGet(balanceSeekBar);
            pureStreamPair.setBalance(val);
        }
    }

    @Click
    void volumeMinusClicked() {
        int val = decrementSeekBarAndGet(volumeSeekBar);
        pureStreamPair.setVolumeFromUI(val);
    }

    @Click
    void volumePlusClicked() {
        int val = incrementSeekBarAndGet(volumeSeekBar);
        pureStreamPair.setVolumeFromUI(val);
    }

    /**
     * Lowers progress by one unless it is already 0. For example, 5 becomes 4 and 0 stays 0.
     * Either way it returns the resulting progress.
     */
    private int decrementSeekBarAndGet(SeekBar sb) {
        int val = sb.getProgress();
        if (val > 0) {
            val -= 1;
            sb.setProgress(val);
        }
        return val;
    }

    /**
     * Raises progress by one unless it is already at getMax(), and returns the resulting progress.
     */
    private int incrementSeekBarAndGet(SeekBar sb) {
        int val = sb.getProgress();
        if (val < sb.getMax()) {
            val += 1;
            sb.setProgress(val);
        }
        return val;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These registrations are matched one for one by the removals in onPause.
        pureStreamPair.addOnBalanceVolumeChangedListener(this);
        pureStreamPair.addItemStateChangeListener(this);
        pureStreamPair.addVolumeChangeListener(this);

        // This uses the same condition as onPause, so the transform listener is added and removed
        // in pairs.
        if (showSeekBars && pureStreamPair.isBassAndTrebleSettingSupported()) {
            pureStreamPair.addTransformInfoChangedListener(this);
        }

        pureStreamPair.addGroupListChangedListener(this);

        // Redraws after resuming so that changes made while paused show up.
        updateUI();
    }

    @Override
    protected void onPause() {
        super.onPause();

        pureStreamPair.removeOnBalanceVolumeChangedListener(this);
        pureStreamPair.removeItemStateChangeListener(this);
        pureStreamPair.removeVolumeChangeListener(this);

        if (showSeekBars && pureStreamPair.isBassAndTrebleSettingSupported()) {
            pureStreamPair.removeTransformInfoChangedListener(this);
        }

        pureStreamPair.removeGroupListChangedListener(this);
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this screen.
        return R.layout.actv_pair_details;
    }

    @Override
    protected Intent getUpIntent() {
        // The up navigation leads to the PureStreamActivity screen.
        return PureStreamActivity_.intent(this).get();
    }

    @Override
    protected boolean hasSearchAction() {
        return false;
    }

    @Override
    public void onBalanceVolumeChanged(int newBalance) {
        // The pair may call this off the UI thread, so the work is handed to the @UiThread method
        // below.
        updateBalanceVolume(newBalance);
    }

    @UiThread
    void updateBalanceVolume(int newBalance) {
        // A new balance is ignored while the pair reports no balance set.
        if (pureStreamPair.isBalanceSet()) {
            balanceSeekBar.setProgress(newBalance);
        }
    }

    @UiThread
    @Override
    public void onVolumeChanged(PureStreamItem pureStreamItem, int actualValue, boolean fromUpnp) {
        // The slider takes the value from the pair, not from actualValue.
        updateVolumeSeekBar();
    }

    @Override
    public void onVolumeChangingStateChanged(PureStreamItem pureStreamItem, boolean isChanging) {
        // not implemented
    }

    @Override
    public void onMuteChanged(PureStreamItem pureStreamItem, boolean muteOn) {
        // not implemented
    }

    @UiThread
    @Override
    public void onItemStateChanged(PureStreamItem pureStreamItem) {
        if (pureStreamPair != null) {
            // Only a change of this exact pair object triggers a redraw. Events from other items
            // are ignored.
            if (pureStreamItem == pureStreamPair) {
                updateUI();
            }
        }
    }

    /**
     * There are three outcomes. A null speaker shows the channel label and the not-connected image
     * and text. A found speaker shows its name. A speaker that exists but is not found shows the
     * lost-connection text and the lost image.
     */
    private void setLeftDeviceFound(boolean found) {
        leftDeviceIdentificationButton.setVisibility(found ? View.VISIBLE : View.GONE);
        if (pureStreamPair.getLeftSpeaker() != null) {
            if (found) {
                tvLeftDeviceName.setText(pureStreamPair.getLeftSpeaker().getName());
                tvLeftDeviceName.setContentDescription(getString(R.string.left_paired_device) + " " + pureStreamPair.getLeftSpeaker().getName());
                leftDeviceLostImage.setVisibility(View.GONE);
            }
            else {
                tvLeftDeviceName.setText(getString(R.string.device_has_lost_connection));
                tvLeftDeviceName.setContentDescription(getString(R.string.left_paired_device) + " " + getString(R.string.device_has_lost_connection));
                leftDeviceLostImage.setVisibility(View.VISIBLE);
            }
            // Both non-null cases, found or lost, use the connected artwork and hide the
            // not-connected text.
            leftDeviceImage.setBackgroundResource(R.drawable.pair_left_speaker_noborder);
            leftDeviceImage.setContentDescription(getString(R.string.left_speaker_connected));
            tvLeftDeviceNotConnected.setVisibility(View.GONE);
        }
        else {
            tvLeftDeviceName.setText(R.string.left_channel);
            leftDeviceImage.setBackgroundResource(R.drawable.pair_left_speaker_noborder_notconnected);
            leftDeviceImage.setContentDescription(getString(R.string.left_speaker_not_connected));
            leftDeviceLostImage.setVisibility(View.GONE);
            tvLeftDeviceNotConnected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This mirrors setLeftDeviceFound for the right speaker, with the same three outcomes.
     */
    private void setRightDeviceFound(boolean found) {
        rightDeviceIdentificationButton.setVisibility(found ? View.VISIBLE : View.GONE);
        if (pureStreamPair.getRightSpeaker() != null) {
            if (found) {
                tvRightDeviceName.setText(pureStreamPair.getRightSpeaker().getName());
                tvRightDeviceName.setContentDescription(getString(R.string.right_paired_device) + " " +pureStreamPair.getRightSpeaker().getName());
                rightDeviceLostImage.setVisibility(View.GONE);
            }
            else {
                tvRightDeviceName.setText(getString(R.string.device_has_lost_connection));
                tvRightDeviceName.setContentDescription(getString(R.string.right_paired_device) + " " + getString(R.string.device_has_lost_connection));
                rightDeviceLostImage.setVisibility(View.VISIBLE);
            }
            rightDeviceImage.setBackgroundResource(R.drawable.pair_right_speaker_noborder);
            rightDeviceImage.setContentDescription(getString(R.string.right_speaker_connected));
            tvRightDeviceNotConnected.setVisibility(View.GONE);
        }
        else {
            tvRightDeviceName.setText(R.string.right_channel);
            rightDeviceImage.setBackgroundResource(R.drawable.pair_right_speaker_noborder_notconnected);
            rightDeviceImage.setContentDescription(getString(R.string.right_speaker_not_connected));
            rightDeviceLostImage.setVisibility(View.GONE);
            tvRightDeviceNotConnected.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    @Override
    public void onBassValueChanged(PureStreamDevice pureStreamDevice, int newValue) {
        // Registered only when seek bars are shown and bass/treble is supported. It moves the
        // slider to the value the device reports.
        bassSeekBar.setProgress(newValue);
    }

    @UiThread
    @Override
    public void onTrebleValueChanged(PureStreamDevice pureStreamDevice, int newValue) {
        trebleSeekBar.setProgress(newValue);
    }

    /**
     * Sends volume to the pair while the user drags the slider and again when the touch ends.
     */
    private class PairVolumeSeekBarChangeListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every progress change made by the user is sent with the extra flag set to true. The
            // final value goes out through the one-argument call when the touch ends.
            if (fromUser) {
                pureStreamPair.setVolumeFromUI(seekBar.getProgress(), true);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            volumeSeekBarTouched = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            volumeSeekBarTouched = false;
            // Sends the final position when the finger lifts.
            pureStreamPair.setVolumeFromUI(seekBar.getProgress());
        }
    }

    /**
     * The balance is sent only when the touch ends. Positions during the drag are not sent.
     */
    private class BalanceSeekBarChangeListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isBalanceSeekBarTouched = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isBalanceSeekBarTouched = false;
            // The released position becomes the new balance.
            pureStreamPair.setBalance(seekBar.getProgress());
        }
    }

    /**
     * Bass is sent only on release, because onProgressChanged does nothing.
     */
    private class BassSeekBarChangeListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            pureStreamPair.setBassValue(seekBar.getProgress());
        }
    }

    /**
     * Treble is sent only on release, as with bass.
     */
    private class TrebleSeekBarChangeListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            pureStreamPair.setTrebleValue(seekBar.getProgress());
        }
    }
}
