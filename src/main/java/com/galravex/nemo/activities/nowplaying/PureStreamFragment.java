/*
 * Shows the list of stream-compatible devices together with a master mute and volume panel, and
 * switches the main area among five screen variants. onResume registers this fragment with the
 * pairing, turned-on-devices and soft AP services, binds the master seek bar, picks a variant and
 * starts the device search; onPause undoes each registration. setScreenVariantState chooses the
 * variant and updateMainScreenArea shows the matching panels. Listener callbacks either choose the
 * variant again or refresh the master control panel. One Handler is shared by the searching
 * timeout and the list adapter.
 */
package com.galravex.nemo.activities.nowplaying;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.settings.HelpCentreActivity_;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.HelpContentService;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.SoftApStateService;
import com.galravex.nemo.services.mansion.MansionUIService;
import com.galravex.nemo.services.mansion.PairedDevicesEventListener;
import com.galravex.nemo.services.mansion.PairingService;
import com.galravex.nemo.services.mansion.PureStreamCompatibleDevicesCollection;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamItem;
import com.galravex.nemo.services.mansion.TurnedOnDevicesCollection;
import com.galravex.nemo.widget.RefreshButton;
import com.galravex.nemo.widget.purestream.PureStreamItemsListAdapter;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.actv_now_playing_purestream_fragment)
public class PureStreamFragment extends Fragment implements PairedDevicesEventListener, TurnedOnDevicesCollection.ChangeListener, PureStreamItem.VolumeChangeListener, SoftApStateService.SoftApEventListener{


    /**
     * Milliseconds (20 s) that the Searching variant lasts before searchingTimeoutRunnable chooses
     * the variant again without allowing Searching, so with still no devices the screen falls to
     * NoDevices.
     */
    private static final int SEARCHING_VIEW_TIMEOUT = 20000;

    @ViewById ViewGroup rootView;

    // master control
    @ViewById View masterControlPanel;
    @ViewById(resName = "volumeSeekBar") SeekBar masterControlVolumeSeekBar;
    @ViewById ImageButton masterControlMuteButton;
    @Bean MasterVolumeControlService masterVolumeControlService;

    @Bean NetworkStateService networkStateService;
    @Bean PureStreamCompatibleDevicesCollection compatibleDevicesCollection;
    @Bean SoftApStateService softApStateService;
    @Bean TurnedOnDevicesCollection turnedOnDevicesCollection;
    @Bean MansionUIService mansionUIService;
    @Bean PairingService pairingService;
    @Bean HelpContentService helpContentService;
    @Bean APIService apiService;

    // header
    @ViewById TextView headerText;
    @ViewById ImageView pureStreamButton;

    // lists & messages areas
    @ViewById ListView devicesListView;
    @ViewById TextView messageTextView;
    @ViewById View progressBar;
    @ViewById ViewGroup emptyView;
    @ViewById ViewGroup contentView;
    @ViewById ViewGroup headerView;
    @ViewById RefreshButton refreshButton;
    @ViewById(resName = "moreHelp") View moreHelpButton;
    @ViewById(resName = "watchVideo") View watchVideoButton;


    /**
     * Created with the fragment and bound to that thread's looper. It carries the searching
     * timeout and is also handed to the list adapter.
     */
    final Handler handler = new Handler();

    /**
     * Passes false so the timeout can never post itself again. If devices, SoftAP or a network
     * change appeared meanwhile, the check order picks that variant instead of NoDevices.
     */
    private final Runnable searchingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            setScreenVariantState(false);
        }
    };

    /**
     * Read by updateMainScreenArea. It stays null until the first setScreenVariantState call,
     * which onResume makes.
     */
    ScreenVariant screenVariantState;

    PureStreamItemsListAdapter pureStreamItemsListAdapter;

    private static final Logger logger = LoggerFactory.getLogger(PureStreamFragment.class);

    private enum ScreenVariant {
        DevicesList,
        NoDevices,
        Searching,
        SoftAP,
        NoWifi
    }

    @AfterViews
    void afterViews() {
        logger.debug("Caskeid Fragment - afterViews()");

        // Hidden at first. updateMasterControl, run from onResume, shows it once any compatible
        // device is counted.
        masterControlPanel.setVisibility(View.GONE);

        // In forced-offline mode the video and help buttons are hidden, so their click handlers
        // cannot be reached.
        if (apiService.getForceOffline()) {
            watchVideoButton.setVisibility(View.GONE);
            moreHelpButton.setVisibility(View.GONE);
        }

        // The adapter must exist before updateDevicesList uses it. afterViews runs during view
        // creation, which comes before onResume.
        initDeviceList();
        setContentDescriptions();

        //this is to prevent swipe-through eventListener of list view items
        rootView.setOnTouchListener(new View.OnTouchListener() {
            // Returning true marks every touch that reaches the root as handled, so it stops here
            // and goes no further.
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        logger.debug("onResume()");
        // Each registration here has a matching unregistration in onPause, so callbacks only
        // arrive while the fragment is resumed.
        pairingService.registerPairedDevicesChangedEventListener(this);
        turnedOnDevicesCollection.registerChangeListener(this);
        turnedOnDevicesCollection.registerVolumeChangeListener(this);
        masterVolumeControlService.registerMasterControlVolumeSeekBar(masterControlVolumeSeekBar);
        softApStateService.registerEventsListener(this);
        // Searching is allowed here because the device search only starts two lines later, so zero
        // devices is expected at this point.
        setScreenVariantState(true);
        updateMasterControl();
        compatibleDevicesCollection.startSearchingDevices();

        // When nothing has been found yet, the refresh button is started. updateDevicesList stops
        // it early once devices appear.
        if (compatibleDevicesCollection.countCompatibleDevices() == 0) {
            refreshButton.startFor10Seconds();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        softApStateService.unregisterEventListener(this);
        pairingService.unregisterPairedDevicesChangedEventListener(this);
        turnedOnDevicesCollection.unregisterChangeListener(this);
        turnedOnDevicesCollection.unregisterVolumeChangeListener(this);
        masterVolumeControlService.unregisterMasterControlVolumeSeekBar();
    }

    void initDeviceList() {
        // The adapter gets the shared handler and the master volume service together with the
        // activity.
        pureStreamItemsListAdapter = new PureStreamItemsListAdapter(getActivity(), handler, masterVolumeControlService);
        devicesListView.setAdapter(pureStreamItemsListAdapter);
    }

    /**
     * The order of the checks is the priority: SoftAP beats no network, which beats the device
     * count. Searching is only chosen when there are no devices and the caller asks for it. Each
     * call with true replaces any pending delayed re-check with a new one posted with false.
     */
    private void setScreenVariantState(boolean isSearchingIfNoDevicesRequested) {
        // Example with no SoftAP, network available, 0 devices and argument true: the result is
        // Searching and a 20 s timeout is posted; when it fires with false, the result is
        // NoDevices. With 2 devices the argument is ignored and DevicesList wins.
        if(softApStateService.getSoftApState() == SoftApStateService.SoftApState.SOFT_AP)
            screenVariantState = ScreenVariant.SoftAP;
        else if(!networkStateService.isPureStreamAvailable())
            screenVariantState = ScreenVariant.NoWifi;
        else if (compatibleDevicesCollection.countCompatibleDevices() > 0)
            screenVariantState = ScreenVariant.DevicesList;
        else if (isSearchingIfNoDevicesRequested) {
            screenVariantState = ScreenVariant.Searching;
            // The old callback is removed before posting, so repeated refresh taps keep a single
            // pending timeout and restart the 20 s each time.
            handler.removeCallbacks(searchingTimeoutRunnable);
            handler.postDelayed(searchingTimeoutRunnable, SEARCHING_VIEW_TIMEOUT);
        } else
            screenVariantState = ScreenVariant.NoDevices;

        // The screen is redrawn on every call, even when the variant is unchanged, so the list and
        // header always reflect current counts.
        updateMainScreenArea();
    }

    private void updateMainScreenArea() {
        // Redraws are skipped while the fragment has no activity, because getString and
        // getResources below depend on it. Posted callbacks can arrive in that window.
        if (getActivity() != null) {

            logger.debug("updateMainScreenArea");
            // The header is refreshed for every variant, including the message variants that hide
            // it.
            updateHeader();

            switch (screenVariantState) {
                case SoftAP:
                    showSoftApView();
                    break;
                case NoWifi:
                    showNoInternetView();
                    break;
                case DevicesList:
                    updateDevicesList();
                    break;
                case Searching:
                    showSearchingView();
                    break;
                // Only NoDevices reaches this branch. A null variant would fail at the switch
                // before getting here.
                default:
                    showNoDevicesFoundView();
                    break;
            }
        }
    }

    private void updateHeader() {
        final int allDevicesCount = compatibleDevicesCollection.countCompatibleDevices();
        String headText;
        if (allDevicesCount > 0)
            headText = Html.fromHtml(String.format(getResources().getQuantityString(R.plurals.pure_stream_header, allDevicesCount), allDevicesCount)).toString();
        else
            headText = getString(R.string.pure_stream_header_zero_devices);

        headerText.setText(headText);
        // The spoken description adds the device-count label before the same header text.
        headerText.setContentDescription(getString(R.string.device_count) + ": " + headText);
    }

    private void updateDevicesList() {
        // The rows come from pairingService, while the header and variant choice count
        // compatibleDevicesCollection. The two sources are not reconciled here.
        pureStreamItemsListAdapter.updateData(pairingService.getPairingPureStreamItemList());
        showDevicesView();
        if (refreshButton.isRunning()) {
            refreshButton.stop();
        }

        // Checked on every list redraw. The onboarding activity opens whenever mansionUIService
        // reports it unshown and a multiroom-capable item exists.
        showBluetoothOnboardingIfNeeded();
    }

    private void showSoftApView() {
        showMessageView(R.string.devices_list_soft_ap);
    }

    private void showNoInternetView() {
        showMessageView(R.string.devices_list_no_internet);
    }

    private void showDevicesView() {
        // Each show method sets all five areas, so the result never depends on which variant was
        // shown before.
        headerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        messageTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void showNoDevicesFoundView() {
        headerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        messageTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void showSearchingView() {
        showMessageView(R.string.searching_for_devices);
        // This must follow showMessageView, because that method hides the progress bar.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showMessageView(int messageResId) {
        headerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        messageTextView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageTextView.setText(getString(messageResId));
    }

    private void showBluetoothOnboardingIfNeeded() {
        if (!mansionUIService.isBluetoothOnboardingShown() && isDeviceWithBTDiscovered()) {
            BluetoothOnboardingActivity_.intent(getActivity()).start();
        }
    }

    private boolean isDeviceWithBTDiscovered() {
        boolean isBTDiscovered = false;
        // Stops at the first item that supports Bluetooth multiroom. An empty list yields false.
        for (PureStreamItem pureStreamItem : pairingService.getPairingPureStreamItemList()) {
            if (pureStreamItem.isBluetoothMultiroomSupported()) {
                isBTDiscovered = true;
                break;
            }
        }
        return isBTDiscovered;
    }

    @Click
    void watchVideoClicked() {
        String jongoSetupVideoUrl = helpContentService.getJongoSetupVideoUrl();
        // The URL from helpContentService is passed to the video activity as its videoURL extra.
        YouTubeVideoActivity_
                .intent(getActivity())
                        .videoURL(jongoSetupVideoUrl)
                        .start();
    }

    @Click
    void moreHelpClicked() {
        HelpCentreActivity_.intent(getActivity()).start();
    }

    @Click
    void bigRefreshButtonClicked() {
        // A manual refresh allows Searching again and restarts the 20 s timeout when no devices
        // are known.
        setScreenVariantState(true);
    }

    @UiThread
    @Override
    public void onSoftApChanged(SoftApStateService.SoftApState softApState) {
        // Passing false means a soft AP change never shows the Searching view.
        setScreenVariantState(false);
    }

    @UiThread
    @Override
    public void onPairedDevicesListChanged() {
        setScreenVariantState(false);
        // A paired-list change can alter both the variant and the device counts the master panel
        // depends on.
        updateMasterControl();
    }

    @Override
    public void deviceTurnedOn(PureStreamDevice turnedOnDevice) {
        // This callback is not marked for the UI thread itself, so it routes through
        // updateMasterControlInUI, which is.
        updateMasterControlInUI();
    }

    @Override
    public void deviceTurnedOff(PureStreamDevice turnedOffDevice) {
        updateMasterControlInUI();
    }

    /**
     * Per-item volume values do not affect this screen; the master panel depends only on counts
     * and mute state.
     */
    @Override
    public void onVolumeChanged(PureStreamItem pureStreamItem, int newVolume, boolean isFromDevice) {

    }

    @Override
    public void onVolumeChangingStateChanged(PureStreamItem pureStreamItem, boolean isVolumeChanging) {

    }

    @Override
    @UiThread
    public void onMuteChanged(PureStreamItem pureStreamItem, boolean newMuteValue) {
        updateMasterControlMuteButtonState();
    }

    // MASTER CONTROL

    @Click
    void pureStreamButtonClicked(){
        // The stream button behaves like the system back action of the hosting activity.
        getActivity().onBackPressed();
    }

    @Click
    void masterControlMuteButtonClicked() {
        logger.debug("onClickMasterControlMuteButton");
        // The button image is not changed here; it refreshes when onMuteChanged reports the new
        // state.
        turnedOnDevicesCollection.toggleMuteAll();
    }

    @UiThread
    protected void updateMasterControlInUI() {
        updateMasterControl();
    }

    void updateMasterControl() {
        // Both counts are read again by the four updates below, so the panel shows the state at
        // the moment of the call.
        logger.debug("updateMasterControlPanelVisibility - all devices:{}   turnedon: {}", compatibleDevicesCollection.countCompatibleDevices(), turnedOnDevicesCollection.count());
        updateMasterControlPanelVisibility();
        updateMasterControlMuteButtonState();
        updateMasterVolumeSeekBar();
        updatePureStreamButtonState();
    }

    void updateMasterControlPanelVisibility() {
        // Visibility follows the compatible count, while the controls follow the turned-on count.
        // The panel can therefore be visible with its controls disabled, when devices exist but
        // none is on.
        masterControlPanel.setVisibility(compatibleDevicesCollection.countCompatibleDevices() > 0 ? View.VISIBLE : View.GONE);
    }

    void updateMasterControlMuteButtonState() {
        if (turnedOnDevicesCollection.count() > 0) {
            // The mute icon is shown only when every turned-on device is muted; otherwise the
            // active icon is shown.
            masterControlMuteButton.setImageResource(turnedOnDevicesCollection.areAllMuted() ? R.drawable.speaker_right_mute : R.drawable.speaker_right_active);
            masterControlMuteButton.setEnabled(true);
        } else {
            masterControlMuteButton.setImageResource(R.drawable.speaker_right_inactive);
            masterControlMuteButton.setEnabled(false);
        }
    }

    private void updateMasterVolumeSeekBar() {
        masterControlVolumeSeekBar.setEnabled(turnedOnDevicesCollection.count() > 0);
    }

    void updatePureStreamButtonState() {
        pureStreamButton.setImageResource(turnedOnDevicesCollection.count() > 0 ? R.drawable.pure_stream_active : R.drawable.pure_stream_inactive);
    }

    private void setContentDescriptions() {
        masterControlPanel.setContentDescription(getString(R.string.master_control_volume_header));
        masterControlMuteButton.setContentDescription(getString(R.string.master_control_mute_unmute));
        masterControlVolumeSeekBar.setContentDescription(getString(R.string.master_control_volume_seekbar));
    }


}
