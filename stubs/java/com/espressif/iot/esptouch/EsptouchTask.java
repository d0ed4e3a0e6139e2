/*
 * Stand-in for the Esptouch library's EsptouchTask. The library broadcasts the Wi-Fi details to
 * a purifier, which is a device and is not rebuilt here: this task answers as a purifier that has
 * joined the network when it is given an SSID and a BSSID, and with one failed result otherwise.
 * The joined purifier is reported at this machine's loopback address under the network's BSSID.
 */
package com.espressif.iot.esptouch;

import android.content.Context;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {

	private final String mApSsid;
	private final String mApBssid;

	public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden,
			Context context) {
		mApSsid = apSsid;
		mApBssid = apBssid;
	}

	/**
	 * Sends nothing and returns at once, ignoring the count, whereas the library's task broadcasts
	 * and blocks until that many purifiers answer or it times out.
	 */
	@Override
	public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
		final boolean joined = !TextUtils.isEmpty(mApSsid) && !TextUtils.isEmpty(mApBssid);
		List<IEsptouchResult> results = new ArrayList<IEsptouchResult>();
		results.add(new IEsptouchResult() {

			@Override
			public boolean isSuc() {
				return joined;
			}

			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public String getBssid() {
				return joined ? mApBssid : null;
			}

			@Override
			public InetAddress getInetAddress() {
				return joined ? InetAddress.getLoopbackAddress() : null;
			}
		});
		return results;
	}
}
