/*
 * Screen where the user picks a left and a right device to form a stereo pair. It owns a
 * DevicesPairingManager and shares it with the list adapter and every row. Rows write the
 * selection into the manager, and this activity's manager callbacks update the header labels, the
 * header buttons and the confirm button. Confirm opens a name dialog seeded with a suggested name.
 * Its callback creates the pair through PairingService and closes the screen. While resumed, the
 * activity also listens to PairingService, refreshing the device count and list and dropping
 * selections of devices that have gone.
 */
package com.galravex.nemo.activities.nowplaying;

import android.content.Intent;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.services.mansion.MansionUIService;
import com.galravex.nemo.services.mansion.PairedDevicesEventListener;
import com.galravex.nemo.services.mansion.PairingService;
import com.galravex.nemo.services.mansion.PureStreamCompatibleDevicesCollection;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamItem;
import com.galravex.nemo.widget.customalertdialogs.MessageChangeCallback;
import com.calnevia.purelounge.R;

import java.util.List;

@EActivity
public class PairingActivity extends BaseNemoActivity implements DevicesPairingManager.OnPairedDeviceChangedListener,
        PairedDevicesEventListener {

    @ViewById(resName = "discovered_devices") TextView tvDiscoveredDevices;

    @ViewById ImageButton leftPairButton;
    @ViewById ImageButton rightPairButton;
    @ViewById Button confirmButton;

    @ViewById TextView textViewLeftPairDeviceName;
    @ViewById TextView textViewRightPairDeviceName;

    @ViewById ListView pairableDevicesList;

    DevicesPairingManager devicesPairingManager;
    PairableDevicesListAdapter pairableDevicesListAdapter;

    @Bean MansionUIService mansionUIService;
    @Bean PairingService pairingService;
    @Bean PureStreamCompatibleDevicesCollection compatibleDevicesCollection;

    /**
     * Copies of the manager's current selection, kept only to decide whether confirm is enabled.
     */
    PureStreamDevice leftDevice;
    PureStreamDevice rightDevice;

    Handler handler = new Handler();

    @AfterInject
    void afterInject() {
        devicesPairingManager = new DevicesPairingManager();
    }

    @AfterViews
    void afterViews() {
        // The tutorial opens at most once, because the shown flag is saved as soon as it is
        // started.
        showInitialTutorialIfNeeded();
        updateDiscoveredDevicesTextView();
        initDevicesList();

        updateConfirmButton();

        // Only the content descriptions are set to "not selected" here. The visible label text
        // comes from the layout until a selection callback arrives.
        textViewLeftPairDeviceName.setContentDescription(getString(R.string.left_paired_device) + " " + getString(R.string.not_selected));
        textViewRightPairDeviceName.setContentDescription(getString(R.string.right_paired_device) + " " + getString(R.string.not_selected));

    }

    private void showInitialTutorialIfNeeded() {
        if (!mansionUIService.isStereoPairingTutorialShown()) {
            StereoPairingTutorialActivity_.intent(this).start();
            mansionUIService.saveStereoPairingInfoShown(true);
        }
    }

    /**
     * The plural form is chosen by the count, and the count is then formatted into it. For
     * example, 1 selects the singular form and 3 the plural form.
     */
    private void updateDiscoveredDevicesTextView() {
        int devicesCount = compatibleDevicesCollection.countCompatibleDevices();
        String jongoDevicesString = String.format(getResources().getQuantityString(
                R.plurals.pure_stream_header, devicesCount),
                devicesCount);
        tvDiscoveredDevices.setText(jongoDevicesString);
        tvDiscoveredDevices.setContentDescription(getString(R.string.device_count)+" "+jongoDevicesString);
    }

    private void initDevicesList() {
        pairableDevicesListAdapter = new PairableDevicesListAdapter(this, handler,
                devicesPairingManager);
        pairableDevicesList.setAdapter(pairableDevicesListAdapter);
        updatePairableDevicesList();
    }

    /**
     * Both listeners are active only between onResume and onPause, and each is removed in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pairingService.registerPairedDevicesChangedEventListener(this);
        devicesPairingManager.registerOnPairedDeviceChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pairingService.unregisterPairedDevicesChangedEventListener(this);
        devicesPairingManager.removeOnPairedDeviceChangedListener(this);
    }

    /**
     * Only pair rows open a detail screen, keyed by the pair's UDN. Taps on single-device rows do
     * nothing here, because their pair buttons handle selection.
     */
    @ItemClick
    void pairableDevicesListItemClicked(PureStreamItem item) {
        if (item.isPair()) {
            PairDetailsActivity_.intent(this).pairMcsId(item.getUdn()).showSeekBars(false).start();
        }
    }

    /**
     * The header buttons can only clear a selection. Devices are chosen through the row buttons.
     */
    @Click
    void leftPairButtonClicked() {
        if (devicesPairingManager.isLeftDeviceSet()) {
            devicesPairingManager.setLeftDevice(null);
        }
    }

    @Click
    void rightPairButtonClicked() {
        if (devicesPairingManager.isRightDeviceSet()) {
            devicesPairingManager.setRightDevice(null);
        }
    }

    /**
     * Mirrors the manager's left device into the header label, the button highlight and
     * leftDevice. Null restores the "left" label and the not-selected description.
     */
    @Override
    public void onLeftPairDeviceChanged(PureStreamDevice pureStreamDevice) {
        if (pureStreamDevice == null) {
            textViewLeftPairDeviceName.setText(R.string.left);
            textViewLeftPairDeviceName.setContentDescription(getString(R.string.left_paired_device) + " " + getString(R.string.not_selected));
            leftDevice = null;
            leftPairButton.setSelected(false);
        } else {
            textViewLeftPairDeviceName.setText(pureStreamDevice.getName());
            textViewLeftPairDeviceName.setContentDescription(getString(R.string.left_paired_device) + " " + pureStreamDevice.getName());
            leftDevice = pureStreamDevice;
            leftPairButton.setSelected(true);
        }
        updateConfirmButton();
    }

    @Override
    public void onRightPairDeviceChanged(PureStreamDevice pureStreamDevice) {
        if (pureStreamDevice == null) {
            textViewRightPairDeviceName.setText(R.string.right);
            textViewRightPairDeviceName.setContentDescription(getString(R.string.right_paired_device) + " " + getString(R.string.not_selected));
            rightDevice = null;
            rightPairButton.setSelected(false);
        } else {
            textViewRightPairDeviceName.setText(pureStreamDevice.getName());
            textViewRightPairDeviceName.setContentDescription(getString(R.string.right_paired_device) + " " + pureStreamDevice.getName());
            rightDevice = pureStreamDevice;
            rightPairButton.setSelected(true);
        }
        updateConfirmButton();
    }

    /**
     * Confirm is enabled only when both sides hold a device.
     */
    private void updateConfirmButton() {
        boolean enabled = leftDevice != null && rightDevice != null;
        confirmButton.setEnabled(enabled);
    }

    /**
     * The devices are read from the manager at the moment the name is confirmed, not from the
     * local copies.
     */
    private MessageChangeCallback messageChangeCallback = new MessageChangeCallback() {

        @Override
        public void onMessageChanged(String deviceName) {
            pairingService.createNewPair(deviceName, devicesPairingManager.getLeftDevice(),
                    devicesPairingManager.getRightDevice());
            PairingActivity.this.finish();
        }
    };

    @Click
    void confirmButtonClicked() {
        String suggestedPairName = devicesPairingManager.getSuggestedPairName(this, pairingService);
        EditPairNameDialog dialog = EditPairNameDialog_.builder().message(suggestedPairName)
                .build();
        dialog.setMessageChangedCallback(messageChangeCallback);
        dialog.show(getSupportFragmentManager(), null);

    }

    private void updatePairableDevicesList() {
        pairableDevicesListAdapter.updateData(pairingService.getPairingPureStreamItemList());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_pairing;
    }

    @Override
    protected Intent getUpIntent() {
        return PureStreamActivity_.intent(this).get();
    }

    @Override
    protected boolean hasSearchAction() {
        return false;
    }

    /**
     * AndroidAnnotations runs this body on the UI thread whatever thread the service calls from.
     * The count and list are refreshed before stale selections are cleared.
     */
    @Override
    @UiThread
    public void onPairedDevicesListChanged() {
        updateDiscoveredDevicesTextView();
        updatePairableDevicesList();
        updatePairedDevicesSection();
    }

    /**
     * Any selected device that is no longer in the compatible collection is cleared through the
     * manager. The contains check uses equals.
     */
    private void updatePairedDevicesSection()
    {
        List<PureStreamDevice> allDevices = compatibleDevicesCollection.getCompatibleDevices();
        if (!allDevices.contains(devicesPairingManager.getLeftDevice()))
            devicesPairingManager.setLeftDevice(null);
        if (!allDevices.contains(devicesPairingManager.getRightDevice()))
            devicesPairingManager.setRightDevice(null);
    }
}
