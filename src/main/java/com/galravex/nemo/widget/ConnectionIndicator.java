/*
 * Shows the Wi-Fi signal strength of one device as a four-step icon with a matching content
 * description. The view subscribes to the device's network status service only while it is
 * attached to a window and its activity is in the foreground. Attach, detach, activity resume and
 * pause, and device changes all route through setupNetworkStatusListener or a direct removal,
 * which add or drop this view as a listener. Signal callbacks for the shown device are posted to
 * the handler before the icon changes.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galravex.nemo.activities.common.ActivityEventListener;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.services.mansion.DeviceNetworkStatusService;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.calnevia.mansion.upnp.NetworkStatus;
import com.calnevia.purelounge.R;

public class ConnectionIndicator extends ImageView implements DeviceNetworkStatusService.NetworkStatusListener,
        ActivityEventListener {

    /**
     * Bound to the looper of the thread that built the view, so posted updates run on that thread.
     */
    private Handler handler = new Handler();
    private PureStreamDevice pureStreamDevice;
    /**
     * Set by the activity pause and resume callbacks; it decides whether
     * setupNetworkStatusListener adds or removes the listener.
     */
    private boolean activityInBackground = false;

    public ConnectionIndicator(Context context) {
        super(context);

        // Register this view as an event listener to get notified about activity pause/resume events.
        if (context instanceof BaseNemoActivity) {
            ((BaseNemoActivity) context).registerEventsListener(this);
        }
    }

    public ConnectionIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Register this view as an event listener to get notified about activity pause/resume events.
        if (context instanceof BaseNemoActivity) {
            ((BaseNemoActivity) context).registerEventsListener(this);
        }
    }

    public ConnectionIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Register this view as an event listener to get notified about activity pause/resume events.
        if (context instanceof BaseNemoActivity) {
            ((BaseNemoActivity) context).registerEventsListener(this);
        }
    }

    public void setPureStreamDevice(PureStreamDevice pureStreamDevice) {

        PureStreamDevice previousPureStreamDevice = this.pureStreamDevice;
        this.pureStreamDevice = pureStreamDevice;

        setupNetworkStatusListener(pureStreamDevice, previousPureStreamDevice);

        // Hidden when there is no device, when the device is in its not-existing state, or when no
        // network state is available. Otherwise a missing WLAN interface shows as zero strength.
        if (pureStreamDevice == null || pureStreamDevice.isInNotExistingState()
                || !pureStreamDevice.getDeviceNetworkStatusService().isNetworkStateAvailable()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            NetworkStatus.WLanInterface wlanInterface = pureStreamDevice.getDeviceNetworkStatusService().getWlanInterface();
            setSignalStrength(wlanInterface != null ? wlanInterface.getSignalStrengthPercent() : 0);
        }
    }

    private void setupNetworkStatusListener(PureStreamDevice deviceToRegister, PureStreamDevice previousDeviceToUnregister) {

        // In the background the listener is removed from both devices, so pausing drops the
        // subscription even when both arguments are the same device.
        if (activityInBackground) {
            // We do not need the callback when the app is in background

            if (previousDeviceToUnregister != null) {
                previousDeviceToUnregister.getDeviceNetworkStatusService().removeNetworkStatusListener(this);
            }

            if (deviceToRegister != null) {
                deviceToRegister.getDeviceNetworkStatusService().removeNetworkStatusListener(this);
            }
        } else {
            // Register the callback in the foreground

            if (previousDeviceToUnregister != null && previousDeviceToUnregister != deviceToRegister) {
                // Skipped when the device is unchanged; that same device is then only passed to
                // addNetworkStatusListener again.
                previousDeviceToUnregister.getDeviceNetworkStatusService().removeNetworkStatusListener(this);
            }

            if (deviceToRegister != null) {
                deviceToRegister.getDeviceNetworkStatusService().addNetworkStatusListener(this);
            }
        }
    }

    /**
     * The device check compares references, so only the exact object set last passes. The strength
     * is final so the posted runnable can capture it.
     */
    @Override
    public void onSignalStrengthChanged(PureStreamDevice pureStreamDevice, final int signalStrengthPercent) {

        // Update the view only if it serves the displayed pure stream device.
        if (this.pureStreamDevice == pureStreamDevice) {

            // Go on the UI thread to update the view.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    setSignalStrength(signalStrengthPercent);
                }
            });
        }
    }

    private void setSignalStrength(int signalStrength) {
        String wifiStrength = getContext().getString(R.string.wifi_strength);
        // Above 66 shows the full icon, 34 to 66 the two-thirds icon, 1 to 33 the one-third icon,
        // and zero or below the empty one. A value of 50, for example, picks the 66 icon and
        // description.
        if (signalStrength > 66) {
            setImageResource(R.drawable.device_signal_strength_100);
            setContentDescription(wifiStrength + " " + getContext().getString(R.string.hundred));
        } else if (signalStrength > 33) {
            setImageResource(R.drawable.device_signal_strength_66);
            setContentDescription(wifiStrength + " " + getContext().getString(R.string.sixtysix));
        } else if (signalStrength > 0) {
            setImageResource(R.drawable.device_signal_strength_33);
            setContentDescription(wifiStrength + " " + getContext().getString(R.string.thirtythree));
        } else {
            setImageResource(R.drawable.device_signal_strength_0);
            setContentDescription(wifiStrength + " " + getContext().getString(R.string.zero));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Uses the same device as both arguments, which adds the listener in the foreground and
        // removes it in the background.
        setupNetworkStatusListener(pureStreamDevice, pureStreamDevice);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pureStreamDevice != null) {
            // Detaching drops the subscription whether or not the activity is in the foreground.
            pureStreamDevice.getDeviceNetworkStatusService().removeNetworkStatusListener(this);
        }
    }

    @Override
    public void onActivityResume() {

        activityInBackground = false;
        // A null window token means the view isn't attached, so registration waits for
        // onAttachedToWindow.
        if (getWindowToken() != null) {
            setupNetworkStatusListener(pureStreamDevice, pureStreamDevice);
        }
    }

    @Override
    public void onActivityPause() {

        // The flag must be set first so that the setup call takes the removal branch.
        activityInBackground = true;
        setupNetworkStatusListener(pureStreamDevice, pureStreamDevice);
    }
}
