/*
 * Shared base for the in-app speaker setup screens. Each screen listens for a local broadcast from
 * create to destroy, so one clearSetupTask call finishes every live setup screen. While resumed, a
 * screen also watches network changes; when a subclass requires WiFi and none is connected, it
 * opens the no-WiFi screen and clears the rest. It also turns off several parent behaviours and
 * shows the online help link only while the API is available.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.AbstractNemoActivity;
import com.galravex.nemo.activities.nowplaying.YouTubeVideoActivity_;
import com.galravex.nemo.activities.tour.TourActivity_;
import com.galravex.nemo.services.HelpContentService;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.inappspeakersetup.SpeakerSetupNetworkInfoService;

@EActivity
public abstract class InAppSpeakerSetupBaseActivity extends AbstractNemoActivity
{

    @Bean
    HelpContentService helpContentService;

    @ViewById
    protected TextView onlineHelpLink;

    @Bean
    protected SpeakerSetupNetworkInfoService speakerSetupNetworkInfoService;

    @Bean
    protected NetworkStateService networkStateService;

    private static final String CLEAR_IN_APP_SETUP_TASK_ACTION = "com.galravex.nemo.activities.CLEAR_IN_APP_SETUP_TASK_ACTION";

    /**
     * Every setup screen registers this receiver for the same action, so one broadcast closes all
     * of them, the sender included.
     */
    private BroadcastReceiver clearInAppSetupTaskReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            finish();
        }
    };

    NetworkStateService.NetworkEventListener networkChangeListener = new NetworkStateService.NetworkEventListener() {

        @Override
        public void onNetworkChanged(NetworkInfo oldNetwork, NetworkInfo newNetwork)
        {
            checkWiFiConnection();
        }
    };

    public void clearSetupTask()
    {
        final Intent clearInAppSetupTaskIntent = new Intent(CLEAR_IN_APP_SETUP_TASK_ACTION);
        // Delivered only inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(clearInAppSetupTaskIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and removed in onDestroy, not tied to resume and pause, so
        // screens paused in the back stack are closed too.
        LocalBroadcastManager.getInstance(this).registerReceiver(clearInAppSetupTaskReceiver,
                new IntentFilter(CLEAR_IN_APP_SETUP_TASK_ACTION));
    }

    @Override
    protected void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clearInAppSetupTaskReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        updateOnlineHelpLink();
        // Checked on every resume, which catches a WiFi loss that happened while the screen was
        // paused.
        checkWiFiConnection();

        // Listens only while resumed; onPause removes it.
        networkStateService.registerEventsListener(networkChangeListener);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        networkStateService.unregisterEventListener(networkChangeListener);
    }

    // Disable AbstractNemoActivity up button logic
    @Override
    protected Intent getUpIntent()
    {
        return null;
    }

    @Override
    protected boolean showOfflineModeDialog()
    {
        return false;
    }

    @Override
    protected boolean hasSearchAction()
    {
        return false;
    }

    @Override
    protected void reactOnSoftAp()
    {
    }

    @Override
    protected boolean allowToShowSpeakerUpdateMessage()
    {
        return false;
    }

    /**
     * Does nothing unless a destination SSID is known. The network gateway IP is passed as the
     * device address.
     */
    protected void skipToSpeakerLoginScreenIfPossible()
    {
        if (speakerSetupNetworkInfoService.hasDestinationNetworkSSID())
        {
            final String deviceIP = networkStateService.getGatewayIp();
            InAppSpeakerSetupLoginActivity.startWithLoadingDevicePicture(this, true, deviceIP);
        }
    }

    @Override
    public void onApiAvailable(boolean available)
    {
        super.onApiAvailable(available);

        updateOnlineHelpLink();
    }

    private void updateOnlineHelpLink()
    {
        // A subclass layout may lack this view.
        if (onlineHelpLink != null)
        {
            // INVISIBLE, not GONE, so the link keeps its space and the layout does not shift when
            // availability changes.
            onlineHelpLink.setVisibility(apiService.isAvailable() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Click
    protected void onlineHelpLinkClicked()
    {
        String onlineHelpVideo = helpContentService.getJongoSetupVideoUrl();
        YouTubeVideoActivity_.intent(this).videoURL(onlineHelpVideo).start();
    }

    private void checkWiFiConnection()
    {
        // Subclasses that return false from isWiFiConnectionRequired are never redirected here.
        if (isWiFiConnectionRequired() && !networkStateService.isWifiConnected())
        {
            InAppSpeakerSetupNoWiFiActivity_.intent(this).start();
            // Also finishes this screen through its own receiver.
            clearSetupTask();
        }
    }

    protected abstract boolean isWiFiConnectionRequired();

    protected void exitSpeakerSetup()
    {
        clearSetupTask();

        // Defaults to false when the preference was never written. The tour then opens with
        // CLEAR_TOP, and otherwise the screens just close.
        boolean isTourShown = getSharedPreferences("com.galravex.nemo.preferences", MODE_PRIVATE).getBoolean("com.galravex.nemo.tourShown", false);
        if (!isTourShown)
        {
            TourActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }
}
