/*
 * Binds one list row of views to a PureStreamItem, a single device or a speaker pair, and keeps
 * the row in step with that item. The constructor looks up every child view once and wires the
 * input listeners. setPureStreamItem then moves the item listeners from the old item to the new
 * one and redraws the whole row. Item callbacks for state, volume, mute, group list and session
 * post their view updates through the supplied Handler. User input flows the other way: the
 * switch, mute section, options button and volume seek bar call into the bound item, and the seek
 * bar also reports touch state and progress to the MasterVolumeControlService. The holder is
 * registered with that service while an item is bound, and detaching the view from its window
 * unbinds it.
 */
package com.galravex.nemo.widget.purestream;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galravex.nemo.activities.nowplaying.MasterVolumeControlService;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamItem;
import com.galravex.nemo.services.mansion.PureStreamPair;
import com.galravex.nemo.widget.NemoSwitch;
import com.calnevia.mansion.upnp.SpeakerManagement1;
import com.calnevia.purelounge.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extracted row view wraps view object of pure stream item.
 */
public class PureStreamItemRowHolder implements MasterVolumeControlService.OnMasterVolumeTouchedListener {

    private static final Logger logger = LoggerFactory.getLogger(PureStreamItemRowHolder.class);

    /* views */
    private final ViewGroup rootLayout;
    /**
     * Its checked state is always rewritten from isOn() by updatePureStreamButton, and user clicks
     * on it turn the bound item on or off.
     */
    private final NemoSwitch pureStreamButton;
    private final TextView deviceNameTextView;
    private final ImageView bluetoothIndicator;
    /**
     * Shown while the item is in a transition state or has a volume or mute change pending, and
     * hidden (INVISIBLE) otherwise.
     */
    private final ProgressBar stateChangingIndicator;
    private final ImageButton pureStreamMuteButton;
    /**
     * The left and right buttons are visible only for a pair; for a single item,
     * pureStreamMuteButton is shown in their place.
     */
    private final ImageButton leftPureStreamMuteButton;
    private final ImageButton rightPureStreamMuteButton;
    private final ImageButton pureStreamOptionsButton;
    private final RelativeLayout itemErrorSection;
    private final TextView itemErrorMessageTextView;
    private final ImageView itemErrorImage;
    private final View volumeSeekBarContainer;
    private final SeekBar volumeSeekBar;
    /**
     * Mute clicks are handled on this container rather than on the individual buttons, so one tap
     * toggles mute for a single item and for a pair alike.
     */
    private final View pureStreamMuteButtonSection;
    /**
     * Visible only when the bound item belongs to another app's session.
     */
    private final ImageView deviceConnectedStateIcon;

    /* other fields */
    private final Handler handler;
    private final MasterVolumeControlService masterVolumeControl;
    /**
     * The listener objects are created once and kept so the very same instances can be removed
     * from the previous item when a new one is bound.
     */
    private final ItemStateChangeListener stateChangeListener;
    private final VolumeChangeListener volumeChangeListener;
    private final PureStreamItem.SessionChangeListener sessionChangeListener;
    private final MultiroomGroupChangeListener groupChangeListener;

    private View view;
    private Context context;
    /**
     * Null while unbound; almost every update and input handler checks for null before touching
     * it.
     */
    private PureStreamItem pureStreamItem = null;
    /**
     * While true, incoming volume updates leave the seek bar alone, so device echoes do not pull
     * the thumb away from the user's finger.
     */
    private boolean isVolumeSeekBarTouched = false;

    /**
     * The inflated view must contain every id looked up below; findViewById returns null for a
     * missing id, and the listener setters that follow would then throw NullPointerException.
     */
    public PureStreamItemRowHolder(Context context, View view, Handler handler,
            MasterVolumeControlService masterVolumeControl) {

        this.context = context;
        this.view = view;
        this.masterVolumeControl = masterVolumeControl;
        this.handler = handler;
        this.rootLayout = (ViewGroup) view.findViewById(R.id.rootLayout);

        this.pureStreamButton = (NemoSwitch) view.findViewById(R.id.pureStreamSwitch);
        // Installed before any item is bound; the listener does nothing until an item is set and a
        // change is flagged as a user click.
        this.pureStreamButton.setOnCheckedChangeListener(new PureStreamButtonOnStateChangeListener());

        this.pureStreamOptionsButton = (ImageButton) view.findViewById(R.id.pureStreamOptionsButton);
        this.pureStreamOptionsButton.setOnClickListener(new PureStreamOptionsButtonClickListener());

        this.deviceNameTextView = (TextView) view.findViewById(R.id.deviceNameTextView);
        this.bluetoothIndicator = (ImageView) view.findViewById(R.id.bluetooth_indicator);
        this.pureStreamMuteButton = (ImageButton) view.findViewById(R.id.pureStreamMuteButton);
        this.pureStreamMuteButtonSection = view.findViewById(R.id.pureStreamMuteButtonsSection);
        this.pureStreamMuteButtonSection.setOnClickListener(new MuteButtonClickListener());
        this.leftPureStreamMuteButton = (ImageButton) view.findViewById(R.id.leftPureStreamMuteButton);
        this.rightPureStreamMuteButton = (ImageButton) view.findViewById(R.id.rightPureStreamMuteButton);

        this.itemErrorSection = (RelativeLayout) view.findViewById(R.id.itemErrorSection);
        this.itemErrorMessageTextView = (TextView) view.findViewById(R.id.itemErrorMessageTextView);
        this.itemErrorImage = (ImageView) view.findViewById(R.id.itemErrorImage);

        this.volumeSeekBarContainer = view.findViewById(R.id.volumeSeekBarContainer);
        this.volumeSeekBar = (SeekBar) view.findViewById(R.id.volumeSeekBar);
        // Progress values 0 to 100 are passed to the item and to the master control unscaled, and
        // item volumes are shown as progress unscaled.
        this.volumeSeekBar.setMax(100);
        this.volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener());
        this.stateChangingIndicator = (ProgressBar) view.findViewById(R.id.stateChangingIndicator);
        this.deviceConnectedStateIcon = (ImageView) view.findViewById(R.id.deviceConnectedStateIcon);

        // These four are registered on the bound item, and onto each newly bound item, in
        // setPureStreamItem.
        this.stateChangeListener = new ItemStateChangeListener();
        this.volumeChangeListener = new VolumeChangeListener();
        this.groupChangeListener = new MultiroomGroupChangeListener();
        this.sessionChangeListener = new ItemSessionChangeListener();

        if (Build.VERSION.SDK_INT >= 12) {
            // unbind the item (and its listeners) when the view is detached from the window
            view.addOnAttachStateChangeListener(new AttachStateChangeListener());
        }
    }

    /**
     * Binds this row-holder to PureStreamItem object, updates all UI from this
     * PureStreamItem and updates listeners if PureStreamItem has been changed
     * 
     * @param newPureStreamItem
     *            object to bind
     */
    public void setPureStreamItem(PureStreamItem newPureStreamItem) {
        // The old reference has to be kept before overwriting the field, so its listeners can be
        // removed below.
        PureStreamItem previousPureStreamItem = pureStreamItem;
        pureStreamItem = newPureStreamItem;
        setContentDescriptions();
        // Clears a drag that may still be in progress and tells the master control; otherwise a
        // stale touched flag would stop the new item's volume from showing.
        setVolumeSeekBarUntouched();

        // update listeners if PureStreamItem has been changed
        if (previousPureStreamItem != newPureStreamItem) {
            if (previousPureStreamItem != null) {
                previousPureStreamItem.removeItemStateChangeListener(stateChangeListener);
                previousPureStreamItem.removeVolumeChangeListener(volumeChangeListener);
                previousPureStreamItem.removeGroupListChangedListener(groupChangeListener);
                previousPureStreamItem.removeSessionChangeListener(sessionChangeListener);
            }
            if (newPureStreamItem != null) {
                newPureStreamItem.addItemStateChangeListener(stateChangeListener);
                newPureStreamItem.addVolumeChangeListener(volumeChangeListener);
                newPureStreamItem.addGroupListChangedListener(groupChangeListener);
                newPureStreamItem.addSessionChangeListener(sessionChangeListener);
            }
        }

        // Done on every call, even for the same item; binding null unregisters the holder from
        // master volume touch events.
        if (newPureStreamItem != null) {
            masterVolumeControl.registerOnTouchedListener(this);
        } else {
            masterVolumeControl.unregisterOnTouchedListener(this);
        }

        setOptionsButtonEnabled();
        // True makes the switch jump to its state without animation; later updates pass false and
        // animate.
        updateAll(true);
    }

    private void setContentDescriptions() {
        // With no item bound, each description ends with the literal text "null".
        String name = "null";
        if (pureStreamItem != null) {
            name = pureStreamItem.getName();
        }

        pureStreamButton.setContentDescription(view.getContext()
                .getString(R.string.now_playing_device_turnon_turnoff_button) + " " + name);
        pureStreamMuteButton.setContentDescription(view.getContext()
                .getString(R.string.now_playing_device_mute_unmute_button) + " " + name);
        pureStreamOptionsButton.setContentDescription(view.getContext().getString(R.string.settings) + " " + name);
        volumeSeekBar.setContentDescription(view.getContext().getString(R.string.now_playing_device_volume_seekbar)
                + " " + name);
    }

    private void setOptionsButtonEnabled() {
        if (pureStreamItem != null) {
            // Options are enabled when the item is a pair or supports bass and treble or
            // identify-me; with no item the enabled state is left as it was.
            pureStreamOptionsButton.setEnabled(pureStreamItem.isPair()
                    || pureStreamItem.isBassAndTrebleSettingSupported() || pureStreamItem.isIdentifyMeSupported());
        }
    }

    /**
     * The initialization flag only reaches updatePureStreamButton; the null check here also
     * protects updateItemErrorSection, which has none of its own.
     */
    private void updateAll(boolean initialization) {
        if (pureStreamItem != null) {
            logger.debug("updateAll for device udn:{}", pureStreamItem.getUdn());
            updateBackground();
            updateDeviceNameSection();
            updateDeviceControlsSection(initialization);
            updateItemErrorSection();
        }
    }

    private void updateBackground() {
        if (pureStreamItem != null) {
            // Multiroom-enabled items get the repeating Bluetooth background, and the rest get a
            // transparent one.
            rootLayout.setBackgroundResource(pureStreamItem.isBluetoothMultiroomEnabled()
                    ? R.drawable.background_repeat_pure_stream_item_bt : R.color.transparent);
        }
    }

    private void updateDeviceNameSection() {
        updateBluetoothIndicator();
        updateDeviceNameTextView();
        updateDeviceConnectedStateIcon();
        updatePureStreamOptionsButton();
    }

    private void updateDeviceConnectedStateIcon() {
        deviceConnectedStateIcon.setVisibility(pureStreamItem != null
                && pureStreamItem.doesBelongToSessionOfOtherApp() ? View.VISIBLE : View.GONE);
    }

    private void updatePureStreamOptionsButton() {
        // INVISIBLE keeps the button's space in the layout so the name section keeps its width;
        // with no item the button stays visible.
        pureStreamOptionsButton.setVisibility(pureStreamItem != null && pureStreamItem.isInNotExistingState() ? View.INVISIBLE
                : View.VISIBLE);
    }

    private void updateDeviceControlsSection(boolean initialization) {
        if (pureStreamItem != null) {
            updateDeviceControlsSectionVisibility();
            updateVolumeSeekBarState();
            updatePureStreamButton(initialization);
            updateMuteButton();
            updateVolumeSeekBarProgress();
            updateStateChangingIndicator();
        }
    }

    private void updateDeviceControlsSectionVisibility() {
        // Only the not-existing state hides the switch, mute section and volume bar; an error
        // state leaves them shown alongside the error section.
        int visibility = pureStreamItem.isInNotExistingState() ? View.GONE : View.VISIBLE;
        pureStreamMuteButtonSection.setVisibility(visibility);
        volumeSeekBarContainer.setVisibility(visibility);
        pureStreamButton.setVisibility(visibility);
    }

    /**
     * Only the look of the bar follows isOn() here; the current progress bounds are copied onto
     * the newly loaded drawable so it draws in the same place.
     */
    private void updateVolumeSeekBarState() {
        if (pureStreamItem != null) {
            // save the original bounds of the progress drawable
            Rect bound = volumeSeekBar.getProgressDrawable().getBounds();
            // sets progress drawable based on ON/OFF state of PureStreamItem
            volumeSeekBar.setProgressDrawable(volumeSeekBar.getResources()
                    .getDrawable(
                            pureStreamItem.isOn() ? R.drawable.now_playing_seek_bar_enabled
                                    : R.drawable.now_playing_seek_bar_disabled));
            // restore original bounds on the new drawable
            volumeSeekBar.getProgressDrawable().setBounds(bound);
        }
    }

    /**
     * Requires a bound item. When the item is both not-existing and in error, the not-existing
     * description wins, because it is checked first.
     */
    private void updateItemErrorSection() {
        if (pureStreamItem.isInNotExistingState() || pureStreamItem.isInErrorState()) {
            itemErrorSection.setVisibility(View.VISIBLE);
        } else {
            itemErrorSection.setVisibility(View.GONE);
            return;
        }

        int messageResId;

        if (pureStreamItem.isInNotExistingState()) {
            messageResId = pureStreamItem.getNotExistingStateDescription();
        } else {
            messageResId = pureStreamItem.getErrorDescription();
        }

        // without a description resource the message text is cleared
        if (messageResId > 0) {
            // The description is built as connection-lost text, a colon, the message, then the
            // item name, e.g. "<lost>: <message> <name>".
            itemErrorMessageTextView.setText(messageResId);

            String contentDesc = view.getContext().getString(R.string.connection_lost) + ": "
                    + view.getContext().getString(messageResId) + " " + pureStreamItem.getName();
            itemErrorImage.setContentDescription(contentDesc);
            itemErrorMessageTextView.setContentDescription(contentDesc);
        } else {
            itemErrorMessageTextView.setText("");
            itemErrorImage.setContentDescription(view.getContext().getString(R.string.connection_lost) + " "
                    + pureStreamItem.getName());
        }
    }

    private void updateDeviceNameTextView() {
        if (pureStreamItem != null) {
            deviceNameTextView.setText(pureStreamItem.getName());
            deviceNameTextView.setContentDescription(view.getContext().getString(R.string.device) + " "
                    + pureStreamItem.getName());

            boolean isTurnedOn = pureStreamItem.isOn();

            // On items get blue bold text, and off items gray regular text.
            int color = isTurnedOn ? R.color.blue_selected : R.color.gray_light;
            deviceNameTextView.setTextColor(deviceNameTextView.getResources().getColor(color));

            deviceNameTextView.setTypeface(isTurnedOn ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private void updatePureStreamButton(boolean initialization) {
        if (pureStreamItem != null) {
            logger.trace("updatePureStreamButton for device udn:{}", pureStreamItem.getUdn());
            // The switch is disabled until the item is discovered, but its checked state still
            // mirrors isOn().
            pureStreamButton.setEnabled(pureStreamItem.isDiscovered());

            boolean newCheckState = pureStreamItem.isOn();
            if (initialization) {
                pureStreamButton.setChecked(newCheckState);
            } else {
                pureStreamButton.setCheckedWithAnimation(newCheckState);
            }
        }
    }

    private void updateVolumeSeekBarProgress() {
        // Skipped while the user drags; onStopTrackingTouch clears the flag, and the next volume
        // event then redraws the bar.
        if (pureStreamItem != null && !isVolumeSeekBarTouched) {
            logger.trace("updateVolumeSeekBarProgress for device udn:{}", pureStreamItem.getUdn());
            int volumeFromMaster = masterVolumeControl.getVolumeControlledByMasterWhileTouched(pureStreamItem.getUdn());
            // A negative value from the master control means it has no value for this udn, so the
            // item's own volume is used: -1 shows getVolume(), e.g. 35, while 60 shows 60.
            int progress = volumeFromMaster < 0 ? pureStreamItem.getVolume() : volumeFromMaster;

            // Programmatic setProgress reports fromUser as false to onProgressChanged, so this
            // never sends the volume back to the item.
            volumeSeekBar.setProgress(progress);
        }
    }

    private void updateMuteButton() {
        if (pureStreamItem != null) {
            // The cast below relies on isPair() being true only for PureStreamPair instances.
            if (pureStreamItem.isPair()) {
                leftPureStreamMuteButton.setVisibility(View.VISIBLE);
                rightPureStreamMuteButton.setVisibility(View.VISIBLE);
                pureStreamMuteButton.setVisibility(View.GONE);
                PureStreamPair pair = (PureStreamPair) pureStreamItem;
                updateLeftMuteButton(leftPureStreamMuteButton, pair.getLeftSpeaker());
                updateRightMuteButton(rightPureStreamMuteButton, pair.getRightSpeaker());
            } else {
                leftPureStreamMuteButton.setVisibility(View.GONE);
                rightPureStreamMuteButton.setVisibility(View.GONE);
                pureStreamMuteButton.setVisibility(View.VISIBLE);
                // A single item is drawn with the right-speaker images and strings.
                updateRightMuteButton(pureStreamMuteButton, pureStreamItem);
            }
        }
    }

    /**
     * Picks one of four images from on/off and muted state; the spoken description uses the bound
     * item's name, not the speaker's. A null speaker leaves the button untouched.
     */
    private void updateLeftMuteButton(ImageButton muteButton, PureStreamDevice device) {
        logger.trace("updateMuteButton for device udn:{}", device != null ? device.getUdn() : null);
        if (device != null) {
            int drawableId;
            String contentDescription;
            if (device.isOn()) {
                if (device.isMuted()) {
                    drawableId = R.drawable.speaker_left_mute;
                } else {
                    drawableId = R.drawable.speaker_left_active;
                }
                contentDescription = device.isMuted() ? view.getContext().getString(R.string.speaker_left_mute_active)
                        + " " + pureStreamItem.getName() : view.getContext().getString(R.string.speaker_left_active)
                        + " " + pureStreamItem.getName();
            } else {
                if (device.isMuted()) {
                    drawableId = R.drawable.speaker_left_mute_inactive;
                } else {
                    drawableId = R.drawable.speaker_left_inactive;
                }
                contentDescription = device.isMuted() ? view.getContext().getString(R.string.speaker_left_mute_inactive)
                        + " " + pureStreamItem.getName() : view.getContext().getString(R.string.speaker_left_inactive)
                        + " " + pureStreamItem.getName();
            }
            muteButton.setImageResource(drawableId);
            muteButton.setContentDescription(contentDescription);
        }
    }

    /**
     * Takes a PureStreamItem so it serves both a pair's right speaker and a single item; the four
     * on/muted cases mirror updateLeftMuteButton.
     */
    private void updateRightMuteButton(ImageButton muteButton, PureStreamItem device) {
        logger.trace("updateMuteButton for device udn:{}", device != null ? device.getUdn() : null);
        if (device != null) {
            int drawableId;
            String contentDescription;
            if (device.isOn()) {
                if (device.isMuted()) {
                    drawableId = R.drawable.speaker_right_mute;
                } else {
                    drawableId = R.drawable.speaker_right_active;
                }
                contentDescription = device.isMuted() ? view.getContext().getString(R.string.speaker_right_mute_active)
                        + " " + pureStreamItem.getName() : view.getContext().getString(R.string.speaker_right_active)
                        + " " + pureStreamItem.getName();
            } else {
                if (device.isMuted()) {
                    drawableId = R.drawable.speaker_right_mute_inactive;
                } else {
                    drawableId = R.drawable.speaker_right_inactive;
                }
                contentDescription = device.isMuted() ? view.getContext().getString(R.string.speaker_right_mute_inactive)
                        + " " + pureStreamItem.getName() : view.getContext().getString(R.string.speaker_right_inactive)
                        + " " + pureStreamItem.getName();
            }
            muteButton.setImageResource(drawableId);
            muteButton.setContentDescription(contentDescription);
        }
    }

    private void updateBluetoothIndicator() {
        if (pureStreamItem != null) {
            boolean bluetoothSupported = pureStreamItem.isBluetoothMultiroomEnabled();
            // INVISIBLE rather than GONE keeps the indicator's space, so device names line up
            // across rows.
            bluetoothIndicator.setVisibility(bluetoothSupported ? View.VISIBLE : View.INVISIBLE);
            if (bluetoothSupported) {
                int drawableId = pureStreamItem.isOn() ? R.drawable.bluetooth_icon_enabled
                        : R.drawable.bluetooth_icon_disabled;
                bluetoothIndicator.setImageResource(drawableId);
            }
        }
    }

    private void updateStateChangingIndicator() {
        if (pureStreamItem != null) {
            logger.trace("updateStateChangingIndicator for device udn:{}", pureStreamItem.getUdn());
            // Any one of the three pending conditions is enough to show the spinner.
            boolean isVisible = pureStreamItem.isInTransitionState() || pureStreamItem.isVolumeChanging()
                    || pureStreamItem.isMuteChanging();
            stateChangingIndicator.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Paired with setVolumeSeekBarUntouched; the master control is told about both edges of a
     * touch.
     */
    private void setVolumeSeekBarTouched() {
        isVolumeSeekBarTouched = true;
        masterVolumeControl.onDeviceVolumeTouched();
    }

    private void setVolumeSeekBarUntouched() {
        isVolumeSeekBarTouched = false;
        masterVolumeControl.onDeviceVolumeUntouched();
    }

    private class PureStreamOptionsButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (pureStreamItem != null) {
                logger.debug("Device {}:{} options clicked", pureStreamItem.getUdn(), pureStreamItem.getName());
                pureStreamItem.showDetailsActivity(context);
            }
        }
    }

    private class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // With no item bound the drag is not marked as touched, and onStopTrackingTouch then
            // skips untouching as well.
            if (pureStreamItem != null) {
                setVolumeSeekBarTouched();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are forwarded: the master control hears each step first, then the
            // item gets the value with the extra true flag; the final value goes through the
            // one-argument overload in onStopTrackingTouch.
            if (fromUser && pureStreamItem != null) {
                logger.debug("onVolumeSeekBarProgressChange for device name:{}  progress:{}", pureStreamItem.getName(),
                        seekBar.getProgress());
                masterVolumeControl.onTouchedItemVolumeChange(pureStreamItem, seekBar.getProgress());
                pureStreamItem.setVolumeFromUI(seekBar.getProgress(), true);
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (pureStreamItem != null) {
                logger.debug("onVolumeSeekBarTouchEnd for device name:{}  new volume:{}", pureStreamItem.getName(),
                        seekBar.getProgress());
                // The final value is sent before the touched flag is cleared, so volume redraws
                // resume only after the last value has been handed over.
                pureStreamItem.setVolumeFromUI(seekBar.getProgress());
                setVolumeSeekBarUntouched();
            }
        }
    }

    private class MuteButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (pureStreamItem != null) {
                logger.debug("onClickMuteButton for device name:{}", pureStreamItem.getName());
                pureStreamItem.toggleMute();
            }
        }
    }

    private class PureStreamButtonOnStateChangeListener implements NemoSwitch.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(boolean isChecked, boolean isUsersClick) {
            // Only changes flagged as user clicks reach the device; whatever the switch shows is
            // overwritten from isOn() on the next state update.
            if (pureStreamItem != null && isUsersClick) {
                logger.debug("Device {}:{} clicked to turn on/off", pureStreamItem.getUdn(), pureStreamItem.getName());
                pureStreamItem.turnOnOrOffDevice();
            }
        }
    }

    private class ItemStateChangeListener implements PureStreamItem.ItemStateChangeListener {

        @Override
        public void onItemStateChanged(final PureStreamItem pureStreamItem) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    logger.debug("onItemStateChanged() event from device udn:{}. Update all UI",
                            pureStreamItem.getUdn());
                    // Passing false makes the switch animate into its new state.
                    updateAll(false);
                }
            });
        }
    }

    private class VolumeChangeListener implements PureStreamItem.VolumeChangeListener {

        @Override
        public void onVolumeChanged(final PureStreamItem pureStreamItem, final int newVolume, final boolean isFromDevice) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    logger.debug("onVolumeChanged({}) event from device udn:{}", newVolume, pureStreamItem.getUdn());
                    updateVolumeSeekBarProgress();
                }
            });
        }

        @Override
        public void onVolumeChangingStateChanged(final PureStreamItem pureStreamItem, final boolean isVolumeChanging) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    logger.debug("onVolumeChangingStateChanged({}) event from device udn:{}", isVolumeChanging,
                            pureStreamItem.getUdn());
                    updateStateChangingIndicator();
                }
            });
        }

        @Override
        public void onMuteChanged(final PureStreamItem pureStreamItem, final boolean newMuteValue) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    logger.debug("onMuteChanged({}) event from device udn:{}", newMuteValue, pureStreamItem.getUdn());
                    // A mute change can also end a pending mute change, so the spinner is
                    // refreshed along with the buttons.
                    updateMuteButton();
                    updateStateChangingIndicator();
                }
            });
        }
    }

    private class MultiroomGroupChangeListener implements PureStreamItem.GroupListChangeListener {

        @Override
        public void onGroupListChanged(List<SpeakerManagement1.Group> groupList) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    updateAll(false);
                }
            });
        }
    }

    /**
     * Automatically unbinds the item and removes listeners when the view is detached from its window.
     */
    class AttachStateChangeListener implements View.OnAttachStateChangeListener {

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Unbinding removes all four item listeners, unregisters from the master control and
            // clears the touched flag.
            setPureStreamItem(null);
        }
    }

    private class ItemSessionChangeListener implements PureStreamItem.SessionChangeListener {
        @Override
        public void onSessionChanged(PureStreamItem pureStreamItem, String appSessionId, String deviceSessionId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateDeviceConnectedStateIcon();
                }
            });
        }
    }

    /**
     * Called by the master control when its volume is touched; the redraw picks up the
     * master-controlled value for this udn when there is one.
     */
    @Override
    public void onMasterVolumeTouched() {
        updateVolumeSeekBarProgress();
    }
}
