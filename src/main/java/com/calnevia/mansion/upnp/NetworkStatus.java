package com.calnevia.mansion.upnp;

/**
 * The speaker's network status as NetworkManagement:1 GetNetworkStatus reports it. Only the wlan
 * interface is kept; it is null when the speaker reports none.
 */
public class NetworkStatus {

	WLanInterface wlanInterface;

	public WLanInterface getWLanInterface() {
		return wlanInterface;
	}

	public void setWLanInterface(WLanInterface wlanInterface) {
		this.wlanInterface = wlanInterface;
	}

	/**
	 * The wireless interface the speaker is connected through.
	 */
	public static class WLanInterface {

		String ssid;
		String bssid;
		/**
		 * 0 until the status gives one.
		 */
		int signalStrengthPercent;

		public String getSsid() {
			return ssid;
		}

		public void setSsid(String ssid) {
			this.ssid = ssid;
		}

		public String getBssid() {
			return bssid;
		}

		public void setBssid(String bssid) {
			this.bssid = bssid;
		}

		public int getSignalStrengthPercent() {
			return signalStrengthPercent;
		}

		public void setSignalStrengthPercent(int signalStrengthPercent) {
			this.signalStrengthPercent = signalStrengthPercent;
		}
	}
}
