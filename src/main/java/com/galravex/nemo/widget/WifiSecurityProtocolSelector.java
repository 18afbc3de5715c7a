/*
 * A segmented control whose options come from a layout that every constructor inflates into the
 * control itself. It reports the checked option as a Wi-Fi encryption type.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.galravex.nemo.services.inappspeakersetup.PSDeviceNetworkConfigService;
import com.calnevia.purelounge.R;

public class WifiSecurityProtocolSelector extends HorizontalSegmentedGroup {

	public WifiSecurityProtocolSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
	}

	public WifiSecurityProtocolSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public WifiSecurityProtocolSelector(Context context) {
		super(context);
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.wdgt_wifi_protocol_encryption_selector, this, true);
	}
	
	/**
	 * Maps the checked button's id to the enum; an id matching none of open, wep, wpa or wpa2
	 * falls back to OPEN, just as the open button does.
	 */
	public PSDeviceNetworkConfigService.WifiEncryptionType getSelectedSecurityProtocol() {
		int checkedId = getCheckedRadioButtonId();
		return checkedId == R.id.open ? PSDeviceNetworkConfigService.WifiEncryptionType.OPEN :
			   checkedId == R.id.wep ? PSDeviceNetworkConfigService.WifiEncryptionType.WEP :
			   checkedId == R.id.wpa ? PSDeviceNetworkConfigService.WifiEncryptionType.WPA :
			   checkedId == R.id.wpa2 ? PSDeviceNetworkConfigService.WifiEncryptionType.WPA2 : PSDeviceNetworkConfigService.WifiEncryptionType.OPEN;
	}
}
