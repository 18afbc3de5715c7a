/*
 * Binds one list row to a PureStreamItem and keeps its views in step with that item's state and
 * with the shared left/right selection held by DevicesPairingManager. setPureStreamItem swaps the
 * row's listener registrations on both the item and the manager, then draws either the lost layout
 * or the found layout. Item-state and selection callbacks post their view updates through the
 * handler. The two pair buttons write the selection into the manager, and the manager's callbacks
 * let each registered row clear its own selection and enable or disable its buttons by model
 * match. When the row leaves the window, the item is set to null, which drops both registrations.
 */
package com.galravex.nemo.activities.nowplaying;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamItem;
import com.galravex.nemo.widget.DeviceIdentificationButton;
import com.calnevia.purelounge.R;

public class PairableDeviceRowHolder
        implements DevicesPairingManager.OnPairedDeviceChangedListener, PureStreamItem.ItemStateChangeListener {


    /**
     * Every view update triggered by an item or manager callback is posted here, so it runs on
     * this handler's looper thread rather than on the caller's thread.
     */
    private final Handler handler;
    private View view;
    private PureStreamItem pureStreamItem;
    private final DevicesPairingManager devicesPairingManager;

    private DeviceIdentificationButton deviceIdentificationButton;
    private TextView textViewTitle;
    private TextView textViewDesc;
    private ImageButton leftPairButton;
    private ImageButton rightPairButton;
    private TextView textViewPairingNotSupported;
    private ImageView deviceLostImage;

    public PairableDeviceRowHolder(View view, Handler handler, DevicesPairingManager devicesPairingManager) {
        this.devicesPairingManager = devicesPairingManager;
        this.handler = handler;
        this.view = view;
        deviceIdentificationButton = (DeviceIdentificationButton) view
                .findViewById(R.id.deviceIdentificationButton);
        textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        textViewDesc = (TextView) view.findViewById(R.id.textViewDesc);
        leftPairButton = (ImageButton) view.findViewById(R.id.leftPairButton);
        rightPairButton = (ImageButton) view.findViewById(R.id.rightPairButton);
        textViewPairingNotSupported = (TextView) view
                .findViewById(R.id.textViewPairingNotSupported);
        deviceLostImage = (ImageView) view.findViewById(R.id.deviceLostImage);
        // View.addOnAttachStateChangeListener exists only from API 12. Below that level no detach
        // cleanup is installed, so a row stays registered until setPureStreamItem is called with a
        // different item.
        if (Build.VERSION.SDK_INT >= 12) {
            view.addOnAttachStateChangeListener(new AttachStateChangeListener());
        }

    }

    /**
     * Registrations change only when the item identity changes, so re-filling a row with the same
     * item never registers it twice. The views are redrawn on every non-null call. For example,
     * recycling a row from item A to item B removes the row from A and from the manager, then adds
     * it to B and to the manager again. Passing null only unregisters and leaves the views as they
     * were.
     */
    public void setPureStreamItem(PureStreamItem newPureStreamItem) {
        PureStreamItem prevPureStreamItem = this.pureStreamItem;
        pureStreamItem = newPureStreamItem;
        if (prevPureStreamItem != newPureStreamItem) {
            if (prevPureStreamItem != null) {
                prevPureStreamItem.removeItemStateChangeListener(this);
                devicesPairingManager.removeOnPairedDeviceChangedListener(this);
            }
            if (newPureStreamItem != null) {
                newPureStreamItem.addItemStateChangeListener(this);
                devicesPairingManager.registerOnPairedDeviceChangedListener(this);
            }
        }
        if (newPureStreamItem != null) {
            deviceIdentificationButton.setPureStreamItem(pureStreamItem);
            textViewTitle.setText(pureStreamItem.getName());
            textViewTitle.setContentDescription(view.getContext().getString(R.string.device) +" "+pureStreamItem.getName());
            if (pureStreamItem.isInNotExistingState()) {
                setDeviceLost();
            } else {
                setDeviceFound();
            }
        }
    }

    /**
     * Hides both pair buttons. Shows the item's not-existing description, where -1 means there is
     * none and the generic lost-connection text is used instead. The content description reads
     * "connection lost: <description> <name>", and the warning image gets the same string.
     */
    private void setDeviceLost() {
        leftPairButton.setVisibility(View.GONE);
        rightPairButton.setVisibility(View.GONE);
        textViewPairingNotSupported.setVisibility(View.GONE);
        int itemDescResId = pureStreamItem.getNotExistingStateDescription();
        String contentDesc;
        if (itemDescResId != -1){
            textViewDesc.setText(itemDescResId);
            contentDesc=view.getContext().getString(R.string.connection_lost)+": "+view.getContext().getString(itemDescResId)+" " + pureStreamItem.getName();
            textViewDesc.setContentDescription(contentDesc);
        }else{
            textViewDesc.setText(R.string.device_has_lost_connection);
            contentDesc=view.getContext().getString(R.string.connection_lost)+": "+view.getContext().getString(R.string.device_has_lost_connection)+" " + pureStreamItem.getName();
            textViewDesc.setContentDescription(contentDesc);
        }

        deviceLostImage.setVisibility(View.VISIBLE);
        deviceLostImage.setContentDescription(contentDesc);
        textViewPairingNotSupported.setVisibility(View.GONE);
    }

    /**
     * The model name is the default description. An error state replaces it only when
     * getErrorDescription gives a resource id of 0 or more. With a negative id, the text keeps the
     * model name, and only the warning image gets "connection lost <name>".
     */
    private void setDeviceFound() {
        textViewDesc.setText(pureStreamItem.getModelName());
        textViewDesc.setContentDescription(view.getContext().getString(R.string.product_name) +" " + pureStreamItem.getModelName());
        if (pureStreamItem.isInErrorState()) {
            int itemDescResId = pureStreamItem.getErrorDescription();
            String contentDesc = view.getContext().getString(R.string.connection_lost);
            if (itemDescResId >= 0) {
                textViewDesc.setText(itemDescResId);
                contentDesc+=": "+view.getContext().getString(itemDescResId)+" " + pureStreamItem.getName();
                textViewDesc.setContentDescription(contentDesc);
            } else {
                contentDesc+=" "+pureStreamItem.getName();
            }
            deviceLostImage.setVisibility(View.VISIBLE);
            deviceLostImage.setContentDescription(contentDesc);
        } else {
            deviceLostImage.setVisibility(View.GONE);
        }
        // Click listeners are attached again on every redraw, and each button's selected state is
        // read from the manager by identity. When pairing is not supported, the "not supported"
        // label is shown only for items that are not pairs. Items that are already pairs hide it.
        if (pureStreamItem.isPairingSupported()) {
            leftPairButton.setVisibility(View.VISIBLE);
            leftPairButton.setOnClickListener(new LeftPairButtonClickListener());
            leftPairButton.setSelected(isLeftButtonClicked());
            rightPairButton.setVisibility(View.VISIBLE);
            rightPairButton.setOnClickListener(new RightPairButtonClickListener());
            rightPairButton.setSelected(isRightButtonClicked());
            disableButtonsIfSelectedPairModelIsDifferent();
            textViewPairingNotSupported.setVisibility(View.GONE);
        } else {
            leftPairButton.setVisibility(View.GONE);
            rightPairButton.setVisibility(View.GONE);
            if (pureStreamItem.isPair()) {
                textViewPairingNotSupported.setVisibility(View.GONE);
            } else {
                textViewPairingNotSupported.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The post can run after the row has been cleared by detach, so it checks the holder's current
     * item first. The callback's item decides between lost and found, but both drawing methods
     * read the holder's field.
     */
    @Override
    public void onItemStateChanged(final PureStreamItem pureStreamItem) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (PairableDeviceRowHolder.this.pureStreamItem == null) {
                    return;
                }
                if (pureStreamItem.isInNotExistingState()) {
                    setDeviceLost();
                } else {
                    setDeviceFound();
                }
            }
        });
    }

    /**
     * Runs when any row picks or clears the left device. Other rows clear their left highlight and
     * recheck model compatibility. The row whose own item just became left is skipped, because its
     * click handler already set the highlight.
     */
    @Override
    public void onLeftPairDeviceChanged(PureStreamDevice pureStreamDevice) {
        if (PairableDeviceRowHolder.this.pureStreamItem != pureStreamDevice
                && PairableDeviceRowHolder.this.pureStreamItem.isPairingSupported()) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    leftPairButton.setSelected(false);
                    disableButtonsIfSelectedPairModelIsDifferent();
                }
            });
        }
    }

    /**
     * Mirror of the left-side handler for the right slot.
     */
    @Override
    public void onRightPairDeviceChanged(PureStreamDevice pureStreamDevice) {
        if (PairableDeviceRowHolder.this.pureStreamItem != pureStreamDevice
                && PairableDeviceRowHolder.this.pureStreamItem.isPairingSupported()) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    rightPairButton.setSelected(false);
                    disableButtonsIfSelectedPairModelIsDifferent();
                }
            });
        }
    }

    /**
     * The reference device is the left one when set, otherwise the right one. Both buttons are
     * enabled when no device is selected or when the models match. For example, if the left
     * device's model is "X" and this row's model is "Y", both buttons on this row are disabled.
     * The selected row itself compares equal and stays enabled.
     */
    private void disableButtonsIfSelectedPairModelIsDifferent() {
        PureStreamDevice device = (devicesPairingManager.getLeftDevice() != null) ? devicesPairingManager
                .getLeftDevice()
                : devicesPairingManager.getRightDevice();
        boolean buttonsEnabled = isModelTheSame(pureStreamItem, device);
        leftPairButton.setEnabled(buttonsEnabled);
        rightPairButton.setEnabled(buttonsEnabled);
    }

    /**
     * Null items or a null first model count as a match. The comparison ignores case, so "Model"
     * matches "MODEL". A non-null first model against a null second model gives false.
     */
    private boolean isModelTheSame(PureStreamItem item1, PureStreamItem item2) {
        if (item1 == null || item2 == null) {
            return true;
        }
        String item1Model = item1.getModelName();
        String item2Model = item2.getModelName();
        if (item1Model == null) {
            return true;
        }
        return item1Model.equalsIgnoreCase(item2Model);
    }

    /**
     * Pair items are never assigned a side. The cast requires every non-pair item to be a
     * PureStreamDevice.
     */
    private void setDeviceAsLeft() {
        if (!pureStreamItem.isPair()) {
            leftPairButton.setSelected(true);
            rightPairButton.setSelected(false);
            devicesPairingManager.setLeftDevice((PureStreamDevice) pureStreamItem);
        }
    }

    private void removeLeftDevice() {
        leftPairButton.setSelected(false);
        devicesPairingManager.setLeftDevice(null);
    }

    private void removeRightDevice() {
        rightPairButton.setSelected(false);
        devicesPairingManager.setRightDevice(null);
    }

    private void setDeviceAsRight() {
        if (!pureStreamItem.isPair()) {
            leftPairButton.setSelected(false);
            rightPairButton.setSelected(true);
            devicesPairingManager.setRightDevice((PureStreamDevice) pureStreamItem);
        }
    }

    /**
     * Uses identity, not equals, so only the exact instance held by the manager counts as
     * selected.
     */
    private boolean isLeftButtonClicked() {
        return pureStreamItem == devicesPairingManager.getLeftDevice();
    }

    private boolean isRightButtonClicked() {
        return pureStreamItem == devicesPairingManager.getRightDevice();
    }

    /**
     * Toggles the right slot. Tapping it again clears the slot. If this device is currently left,
     * the left slot is cleared first so the same device moves sides. Otherwise this device takes
     * the right slot and replaces any previous right device.
     */
    private class RightPairButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isRightButtonClicked()) {
                removeRightDevice();
            } else if (PairableDeviceRowHolder.this.isLeftButtonClicked()) {
                removeLeftDevice();
                setDeviceAsRight();
            } else {
                setDeviceAsRight();
            }
        }
    }

    /**
     * Toggles the left slot, the mirror of the right listener: it clears on a second tap, moves
     * from right to left, or claims the slot.
     */
    private class LeftPairButtonClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            if (isLeftButtonClicked()) {
                removeLeftDevice();
            } else if (PairableDeviceRowHolder.this.isRightButtonClicked()) {
                removeRightDevice();
                setDeviceAsLeft();
            } else {
                setDeviceAsLeft();
            }
        }
    }

    // Drops the item and its listeners once the row is detached from the window.
    class AttachStateChangeListener
            implements View.OnAttachStateChangeListener {

        @Override
        public void onViewAttachedToWindow(View view) {

        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Passing null unregisters the row from its item and from the manager, so a detached
            // row stops receiving callbacks.
            setPureStreamItem(null);
        }
    };

}
