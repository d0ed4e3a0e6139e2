/*
 * Stand-in for the Esptouch library's EspWifiAdminSimple: reads the BSSID of the connected Wi-Fi
 * network from WifiManager.
 */
package com.espressif.iot.esptouch.demo_activity;

import android.content.Context;
import android.net.wifi.WifiManager;

public class EspWifiAdminSimple {

	private final Context mContext;

	public EspWifiAdminSimple(Context context) {
		mContext = context;
	}

	public String getWifiConnectedBssid() {
		WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// This skips the library's check for a connected network, which otherwise yields null.
		return wifiManager.getConnectionInfo().getBSSID();
	}
}
