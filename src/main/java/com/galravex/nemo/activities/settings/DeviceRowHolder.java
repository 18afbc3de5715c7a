/*
 * Keeps one list row's views and keeps them in step with one device. setPureStreamDevice registers
 * the holder as a state listener on the current device and removes it from the previous one. Each
 * state change is posted through the shared Handler to updateUI, which redraws the name, the model
 * or "connection lost" text, and the lost-device icon. On API 12 and above, detaching the row view
 * clears the device and with it the listener; on older versions the listener stays until the row
 * is bound to another device.
 */
package com.galravex.nemo.activities.settings;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.widget.ConnectionIndicator;
import com.galravex.nemo.widget.DeviceIdentificationButton;
import com.calnevia.purelounge.R;

public class DeviceRowHolder implements PureStreamDevice.StateChangeListener {

	private final Handler handler;
	private View view;
	private PureStreamDevice pureStreamDevice;

	private DeviceIdentificationButton deviceIdentificationButton;
	private TextView textViewTitle;
	private TextView textViewDesc;
	private ConnectionIndicator connectionIndicator;
	private ImageView deviceLostImage;
	
	public DeviceRowHolder(View view, Handler handler) {
		this.handler = handler;
		this.view = view;
		deviceIdentificationButton = (DeviceIdentificationButton) view
				.findViewById(R.id.deviceIdentificationButton);
		textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		textViewDesc = (TextView) view.findViewById(R.id.textViewDesc);
		connectionIndicator = (ConnectionIndicator) view
				.findViewById(R.id.connectionQualityIndicator);
		deviceLostImage = (ImageView) view.findViewById(R.id.deviceLostImage);
		
		// addOnAttachStateChangeListener exists only from API level 12; below that no detach
		// cleanup is registered.
		if (Build.VERSION.SDK_INT >= 12) { 
			view.addOnAttachStateChangeListener(new AttachStateChangeListener());
		}
	}

	public void setPureStreamDevice(PureStreamDevice newDevice) {
		PureStreamDevice prevDevice = pureStreamDevice;
		this.pureStreamDevice = newDevice;
		// The listener changes only when the instance differs, so binding the same device again
		// only redraws it and never registers the holder twice.
		if(prevDevice != newDevice) {
			if(prevDevice != null) {
				prevDevice.removeStateChangeListener(this);
			}
			if(newDevice != null) {
				newDevice.addStateChangeListener(this);
			}
		}
		// The UI is refreshed even when nothing changed; with a null device updateUI does nothing,
		// so the row keeps its last text.
		updateUI();
	}

	private void updateUI() {
		if (pureStreamDevice != null) {
			deviceIdentificationButton.setPureStreamItem(pureStreamDevice);
			connectionIndicator.setPureStreamDevice(pureStreamDevice);
			textViewTitle.setText(pureStreamDevice.getName());
			textViewTitle.setContentDescription(
					view.getContext().getString(R.string.device) + " " + pureStreamDevice.getName());
			
			// Only NotExisting counts as lost; every other state, Disappearing included, shows the
			// model name.
			boolean isExisting = pureStreamDevice.getState() != PureStreamDevice.DeviceState.NotExisting;
			
			deviceLostImage.setVisibility(isExisting ? View.INVISIBLE : View.VISIBLE);
			if (!isExisting) {
				deviceLostImage.setContentDescription(
						view.getContext().getString(R.string.connection_lost)
								+ " " + pureStreamDevice.getName());
			}

			if(isExisting) {
				textViewDesc.setText(pureStreamDevice.getModelName());
				textViewDesc
				.setContentDescription(view.getContext().getString(R.string.product_name)
						+ " " + pureStreamDevice.getModelName());
			} else {
				textViewDesc.setText(
						R.string.device_has_lost_connection);
				textViewDesc.setContentDescription(
						view.getContext().getString(R.string.connection_lost) + " "
								+ pureStreamDevice.getName());
			}
			
		}
	}

    @Override
    public void onStateChanged(PureStreamDevice pureStreamDevice, PureStreamDevice.DeviceState fromState, PureStreamDevice.DeviceState toState) {
        // State changes may arrive off the main thread, so the redraw is posted to the handler's
        // looper, not done here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateUI();
            }
        });
    }

	private class AttachStateChangeListener implements View.OnAttachStateChangeListener{

		@Override
		public void onViewAttachedToWindow(View view) {
		};

		@Override
		public void onViewDetachedFromWindow(View view) {
			// Detaching drops the device listener so an off-screen row stops getting callbacks.
			// A later fillViewHolder registers the holder again through setPureStreamDevice.
			setPureStreamDevice(null);
		}
		
	}
}
