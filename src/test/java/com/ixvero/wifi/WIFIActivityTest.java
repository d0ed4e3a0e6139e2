/*
 * Runs device provisioning end to end against the test server, with Wi-Fi faked as enabled and
 * connected to a network named HomeNet. A helper types a device code on the capture screen and
 * opens the Wi-Fi screen from the intent it starts. It checks the network name was filled in from
 * the connection, then enters a password and taps send. The tests check that new codes are added
 * and listed, that a known device is reported and that Wi-Fi being off is refused. A last test
 * checks that the smart-link reply parser yields no fields from a reply without a device.
 */
package com.ixvero.wifi;

import static com.ixvero.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralin.SmartConfig;
import com.ixvero.main.MainActivity;
import com.ixvero.main.MipcaActivityCapture;
import com.ixvero.main.R;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WIFIActivityTest {

	private String user;
	/**
	 * Kept so tests can check whether the capture screen finished after provisioning.
	 */
	private MipcaActivityCapture capture;

	@Before
	public void setUp() throws Exception {
		startServer();
		user = loggedInUser();
		Context app = RuntimeEnvironment.getApplication();
		// The SSID and BSSID are set on the connection info, which the Wi-Fi screen reads to fill
		// in its network name.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(info).setBSSID("a0:b1:c2:d3:e4:f5");
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(wifi).setConnectionInfo(info);
		// Reports a connected Wi-Fi network through the connectivity service as well as through
		// the Wi-Fi service.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Types the code on the capture screen and the password on the Wi-Fi screen it opens. */
	private WIFIActivity provision(String code) {
		capture = Robolectric.setupActivity(MipcaActivityCapture.class);
		((EditText) capture.findViewById(R.id.viewfinder_editText)).setText(code);
		capture.findViewById(R.id.viewfinder_btn).performClick();
		WIFIActivity wifi = Robolectric.buildActivity(WIFIActivity.class,
				shadowOf(capture).getNextStartedActivity()).setup().get();
		assertEquals("HomeNet", ((EditText) wifi.findViewById(R.id.wifi_SSID)).getText().toString());
		((EditText) wifi.findViewById(R.id.wifi_password)).setText("secret99");
		wifi.findViewById(R.id.wifi_btn).performClick();
		return wifi;
	}

	@Test
	public void esptouchCodeIsAddedAndShownInTheList() throws Exception {
		// The test names tie prefix A1 to esptouch and A3 to smart link.
		String code = newCode("A1");
		WIFIActivity wifi = provision(code);
		awaitToast("添加成功");
		assertTrue(wifi.isFinishing());
		// Success finishes both the Wi-Fi screen and the capture screen behind it.
		assertTrue(capture.isFinishing());
		ListView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.main_listview);
		// The test waits until the main list shows its single row before reading it.
		idleUntil(() -> list.getChildCount() == 1);
		assertEquals(code, ((TextView) list.getChildAt(0).findViewById(R.id.main_deviceNumber_)).getText().toString());
	}

	@Test
	public void smartLinkCodeIsAdded() throws Exception {
		String code = newCode("A3");
		WIFIActivity wifi = provision(code);
		awaitToast("添加成功");
		assertTrue(wifi.isFinishing());
		// The user's device list on the server now contains the code.
		assertTrue(send("LNGALL&" + user + "&pass01").contains("A=" + code + "&"));
	}

	@Test
	public void existingDeviceIsTold() throws Exception {
		String code = device(user, newCode("A1"), "H=0&");
		provision(code);
		// A code already registered to the user is refused with the device-exists toast.
		awaitToast("设备已存在");
		// On refusal the capture screen stays open, so another code can be entered.
		assertFalse(capture.isFinishing());
	}

	@Test
	public void smartLinkPayloadThatIsNotADeviceGivesNoFields() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A truncated reply and a reply with an empty body both give 0, and params stays empty.
		assertEquals(0, SmartConfig.parseDevice("<reply><body>".getBytes(), params, "10.0.0.9"));
		assertEquals(0, SmartConfig.parseDevice("<reply><body/></reply>".getBytes(), params, "10.0.0.9"));
		assertTrue(params.isEmpty());
	}

	@Test
	public void wifiOffIsRefused() throws Exception {
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
				.setWifiEnabled(false);
		// With Wi-Fi disabled, the send tap shows the check-Wi-Fi toast instead of provisioning.
		provision(newCode("A1"));
		assertEquals("请检查WIFI是否开启并已连接热点", ShadowToast.getTextOfLatestToast());
	}
}
