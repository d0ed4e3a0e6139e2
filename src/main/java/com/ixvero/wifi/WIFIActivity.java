/*
 * Configures a device onto the phone's current Wi-Fi network and then registers it with a server
 * over UDP. onCreate opens a SmartConfig session and fills the SSID field from the live
 * connection, and the button picks Esptouch or SmartLink by the second character of the "code"
 * extra. Either path calls AddCodeToMain once configuration succeeds: Esptouch from onPostExecute,
 * SmartLink from a what-0 message on `handler`. AddCodeToMain sends the request and starts a
 * ReceiveUDP thread, and its reply or timeout reaches the static mHandler built in onStart, which
 * reads the server's Add code and shows the result.
 */
package com.ixvero.wifi;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.espressif.iot.esptouch.demo_activity.EspWifiAdminSimple;
import com.ixralin.SmartConfig;
import com.ixvero.dao.UserPreferenceDao;
import com.ixvero.main.BaseActivity;
import com.ixvero.main.MipcaActivityCapture;
import com.ixvero.main.R;
import com.ixvero.thread.SunApplication;
import com.ixvero.utils.DialogUtil;
import com.ixvero.utils.MyProgressDialog;
import com.ixvero.utils.NetworkUtils;
import com.ixvero.utils.StringUtils;
import com.ixvero.utils.Utils;
import com.ixvero.vo.DeviceVo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WIFIActivity extends BaseActivity {
	private Context mContext = this;

	private EditText mWifiName;
	private EditText mWifiPassWord;
	private CheckBox mBox;
	private Button mButton;
	private EspWifiAdminSimple mWifiAdmin;

	/**
	 * Holds the connected network's name with quotes already stripped, or an empty string when
	 * there is no network.
	 */
	private String WifiSSID = "";
	/**
	 * The device code passed in the starting intent under "code"; its second character selects the
	 * configuration method, and the whole code is sent to the server.
	 */
	private String mCode;

	private SmartConfig mConfig = null;
	private UserPreferenceDao userPreferenceDao;

	/**
	 * Static so that ReceiveUDP threads can post to it; it is rebuilt on every onStart, which runs
	 * before any button click can start a receive.
	 */
	private static Handler mHandler;

	@Override
	protected void onStart() {
		super.onStart();

		// Handles a reply no matter what msg.what is; ReceiveUDP posts with what 5, and either the
		// server's text or the word TimeOut arrives in msg.obj.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = (String) msg.obj;
				try {
					if (result == null || result.equals("")) {
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "添加失败");
						return;
					} else if (result.equals("TimeOut")) {
						Utils.showToast(mContext, "添加失败");
						MyProgressDialog.hideLoadingDialog();
						return;
					}

					// The raw reply is first reshaped by StringToJsonArray and only then parsed,
					// so any JSONException lands in the catch below and reports failure.
					result = StringUtils.StringToJsonArray(result);
					JSONArray array = new JSONArray(result);

					DeviceVo deviceVo = null;
					// Each element replaces deviceVo, so only the last element's "Add" value
					// decides the outcome.
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						deviceVo = new DeviceVo();

						deviceVo.setAdd(object.getString("Add"));
					}

					// Add codes: "1" means added, "3" means the device already exists, and "2"
					// means failure.
					if (deviceVo.getAdd().equals("1")) {
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "添加成功");
						finish();
						// On success the scanning screen that led here is closed as well, through
						// its static instance.
						MipcaActivityCapture.mInstance.finish();
					} else if (deviceVo.getAdd().equals("3")) {
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "设备已存在");
					} else if (deviceVo.getAdd().equals("2")) {
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "添加失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MyProgressDialog.hideLoadingDialog();
					DialogUtil.showMsg(mContext, "添加失败");
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi);

		userPreferenceDao = UserPreferenceDao.getUserPreferenceDao();
		userPreferenceDao.init(mContext);

		mCode = getIntent().getStringExtra("code");

		loadLibrary();
		mConfig = new SmartConfig(this);
		// A non-zero return means the SmartLink session did not open; it is only logged, and a
		// later start may then fail.
		int iRet = mConfig.smartLink_open("linkSuccess", 1L);
		if (iRet != 0) {
			Log.e("SmartLink", "error: " + iRet);
		}

		mWifiAdmin = new EspWifiAdminSimple(this);

		WifiSSID = getConnectWifiSsid();
		initActionBar();

		mWifiName = findViewById(R.id.wifi_SSID);
		mWifiPassWord = findViewById(R.id.wifi_password);
		mBox = findViewById(R.id.wifi_check);
		mButton = findViewById(R.id.wifi_btn);

		if (WifiSSID != null && !WifiSSID.equals("")) {
			mWifiName.setText(WifiSSID);
		} else {
			mWifiName.setText("");
		}

		mBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Checked shows the password as plain text; unchecked masks it again.
				if (mBox.isChecked()) {
					mWifiPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mWifiPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Configuration needs Wi-Fi both enabled and connected, because the BSSID and SSID
				// come from the current connection.
				if (NetworkUtils.isWiFiEnabled(getApplicationContext()) && NetworkUtils.isWiFiActive(getApplicationContext())) {

					String apSsid = mWifiName.getText().toString();
					String apPassword = mWifiPassWord.getText().toString();
					String apBssid = mWifiAdmin.getWifiConnectedBssid();
					String isSsidHiddenStr = "NO";
					// Takes the second character of the code; for example "A1..." gives "1", which
					// selects Esptouch, and "3" selects SmartLink. Any other character does
					// nothing.
					String configType = mCode.substring(1, 2);
					if (configType.equals("1")) {
						// The arguments follow the order doInBackground reads them: SSID, BSSID,
						// password, hidden flag, then the number of results to wait for.
						new EsptouchAsyncTask().execute(apSsid, apBssid, apPassword, isSsidHiddenStr, "1");
					} else if (configType.equals("3")) {
						// The loading dialog is shown even when the start fails and is then hidden
						// at once; on success it stays until `handler` gets a what-0 message.
						int iRet = mConfig.smartLink_start(apSsid, apPassword, "", 0);
						MyProgressDialog.createLoadingDialog(mContext, "正在配置...");
						if (iRet != 0) {
							Toast.makeText(getApplicationContext(), "启动配置失败,请重新尝试", Toast.LENGTH_SHORT).show();
							MyProgressDialog.hideLoadingDialog();
						}
					}
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), "请检查WIFI是否开启并已连接热点", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});

	}

	/**
	 * If the native library is missing, the error is only printed, and the SmartConfig calls that
	 * follow depend on it.
	 */
	private void loadLibrary() {
		try {
			System.loadLibrary("SmartLink_share");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the SmartLink outcome; what 0 carries a map with the device's serial under "serial"
	 * or else "sn". On that message the session is stopped before the server registration begins.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				@SuppressWarnings("unchecked")
				HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
				String serial = (String) params.get("serial");
				if (serial == null) {
					serial = (String) params.get("sn");
				}
				Toast.makeText(WIFIActivity.this, "配置成功", Toast.LENGTH_LONG).show();

				MyProgressDialog.hideLoadingDialog();
				mConfig.smartLink_stop();
				AddCodeToMain();

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private String getConnectWifiSsid() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		Log.e("wifiInfo", wifiInfo.toString());
		// Android returns a connected SSID wrapped in double quotes, so the first and last
		// characters are dropped; for example "\"Home\"" becomes Home. With no network it
		// answers "<unknown ssid>", which is no name.
		String SSID = wifiInfo.getSSID();
		if (SSID.equals("<unknown ssid>")) {
			SSID = "";
		} else if (SSID.length() > 1 && SSID.startsWith("\"") && SSID.endsWith("\"")) {
			SSID = SSID.substring(1, SSID.length() - 1);
		}
		Log.e("SSID", SSID);
		Log.e("SSID L", SSID.length() + "");
		return SSID;
	}

	/**
	 * Replaces the title bar with a custom layout whose title, back arrow and settings icon are
	 * then looked up by id.
	 */
	private void initActionBar() {
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar);

		TextView mActionBarTitle = findViewById(R.id.actionbar_title);
		mActionBarTitle.setText("添加设备");
		mActionBarTitle.setTextSize(20);
		mActionBarTitle.setTextColor(Color.parseColor("#08AF54"));

		ImageView mActionBarBack = findViewById(R.id.actionbar_back);
		mActionBarBack.setImageResource(R.drawable.left);

		ImageView mActionBarSetting = findViewById(R.id.actionbar_setting);
		mActionBarSetting.setVisibility(View.VISIBLE);

		mActionBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Builds an ampersand-separated request from a fixed prefix, the stored user name and the
	 * device code. For example user "u1" and code "A123" give "LNGADD&u1&A123&".
	 */
	private void AddCodeToMain() {
		String UserCode = userPreferenceDao.getName();
		String AddCodeFromUDP = "LNGADD&" + UserCode + "&" + mCode + "&";
		MyProgressDialog.createLoadingDialog(mContext, "正在添加设备...");

		// The request is sent on a new socket of its own, which the receiver then listens on. If
		// that socket is closed, a new one is created, the request is sent again on it, and the
		// receiver listens on the new socket.
		SunApplication.SendUDP(getApplicationContext(), AddCodeFromUDP);
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();
			ReceiveUDP reveiveUDP = new ReceiveUDP();
			SunApplication.SendUDP(getApplicationContext(), AddCodeFromUDP);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			ReceiveUDP reveiveUDP = new ReceiveUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	/**
	 * Stops any SmartLink session still running so that it does not outlive the screen.
	 */
	@Override
	protected void onDestroy() {
		Log.i("SmartLink", "stop");
		mConfig.smartLink_stop();
		super.onDestroy();
	}

	/**
	 * Runs an Esptouch broadcast off the main thread, with a loading dialog shown before it starts
	 * and the outcome handled on the main thread.
	 */
	private class EsptouchAsyncTask extends AsyncTask<String, Void, List<IEsptouchResult>> {

		private IEsptouchTask mEsptouchTask;

		/**
		 * Guards the reading of parameters and the creation of mEsptouchTask. The blocking
		 * executeForResults call runs outside the lock.
		 */
		private final Object mLock = new Object();

		@Override
		protected void onPreExecute() {
			MyProgressDialog.createLoadingDialog(mContext, "正在配置...");
		}

		@Override
		protected List<IEsptouchResult> doInBackground(String... params) {
			int taskResultCount = 1;
			synchronized (mLock) {
				String apSsid = params[0];
				String apBssid = params[1];
				String apPassword = params[2];
				String isSsidHiddenStr = params[3];
				String taskResultCountStr = params[4];
				boolean isSsidHidden = false;
				// Only the exact string "YES" marks the network as hidden; the button always
				// passes "NO".
				if (isSsidHiddenStr.equals("YES")) {
					isSsidHidden = true;
				}
				taskResultCount = Integer.parseInt(taskResultCountStr);
				mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, isSsidHidden, mContext);
			}
			// Blocks until the given number of devices answer or the task ends; with "1" it
			// returns after the first result.
			return mEsptouchTask.executeForResults(taskResultCount);
		}

		@Override
		protected void onPostExecute(List<IEsptouchResult> result) {
			// The first result decides everything: a cancelled task shows nothing, and a success
			// triggers registration.
			IEsptouchResult firstResult = result.get(0);

			if (!firstResult.isCancelled()) {
				int count = 0;
				// Caps the logged lines; for example 7 results give 5 lines plus a note that 2
				// more were not shown.
				final int maxDisplayCount = 5;

				if (firstResult.isSuc()) {
					StringBuilder sb = new StringBuilder();
					for (IEsptouchResult resultInList : result) {
						sb.append(
								"Esptouch success, bssid = " + resultInList.getBssid() + ",InetAddress = " + resultInList.getInetAddress().getHostAddress() + "\n");
						count++;
						if (count >= maxDisplayCount) {
							break;
						}
					}
					if (count < result.size()) {
						sb.append("\n there's " + (result.size() - count) + " more result(s) without showing \n");
					}

					Log.e("Sun", sb.toString());
					MyProgressDialog.hideLoadingDialog();
					DialogUtil.showMsg(mContext, "配置成功");
					AddCodeToMain();
				} else {
					MyProgressDialog.hideLoadingDialog();
					DialogUtil.showMsg(mContext, "配置失败");
				}
			}
		}
	}

	/* 定义内部线程类Socket 接收UDP */
	private class ReceiveUDP extends Thread {
		private byte data[];
		private DatagramPacket packet;
		private DatagramSocket socket;
		private volatile boolean Flag;

		public ReceiveUDP() {
		}

		public void setSocket(DatagramSocket socket) {

			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean Flag) {
			this.Flag = Flag;
		}

		/**
		 * Waits once for a single reply on the shared socket and hands it to mHandler, so each
		 * instance serves one request only.
		 */
		@Override
		public void run() {
			super.run();
			Looper.prepare();
			Message msg = Message.obtain();
			try {
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);

				// After 5000 ms with no datagram, receive throws, and the catch below reports
				// TimeOut.
				socket.setSoTimeout(5000);
				socket.receive(packet);
				// Only the bytes actually received are decoded; a datagram longer than the
				// 1024-byte buffer is cut to fit.
				String info = new String(packet.getData(), packet.getOffset(), packet.getLength());
				Log.e("Sun", "接收的内容为: " + info);
				msg.obj = info;
				msg.what = 5;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = "TimeOut";
				msg.what = 5;
				mHandler.sendMessage(msg);
			}
		}
	}

}
