/*
 * Runs a two-step UDP exchange when the open button is tapped. getData sends a request built from
 * the "Code" extra and starts a ReceiveDataUDP thread. When the handler gets that NUMBER reply and
 * parses it, it calls OpenSystem, which sends a second command and starts a ReceiveUDP thread for
 * the CLOSE reply. Each thread waits for one datagram on the socket from SunApplication.getSocket
 * and posts the text, or "TimeOut", to mHandler. A CLOSE reply with Success "Ok" and H "1" starts
 * OpenMainActivity with the reply's A value and finishes this screen; any other reply shows a
 * failure message.
 */
package com.ixvero.open;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixvero.main.BaseActivity;
import com.ixvero.main.R;
import com.ixvero.thread.SunApplication;
import com.ixvero.utils.ConstantData;
import com.ixvero.utils.DialogUtil;
import com.ixvero.utils.MyProgressDialog;
import com.ixvero.utils.StringUtils;
import com.ixvero.utils.Utils;
import com.ixvero.vo.DeviceVo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenActivity extends BaseActivity {
	private Context mContext = this;
	private ImageView mOpen;
	/**
	 * Holds the object built from the last element of the most recent parsed reply; each array
	 * element overwrites it.
	 */
	private DeviceVo mDeviceVo;
	/**
	 * Comes from the "Code" extra and is used in both commands; after a successful open it is
	 * replaced by the reply's A value before being forwarded.
	 */
	private String mCode;
	/**
	 * This is replaced on every onStart. Receiver threads post to whichever handler of their
	 * screen is current when their reply or timeout arrives.
	 */
	private Handler mHandler;

	@Override
	protected void onStart() {
		super.onStart();
		// The no-argument Handler binds to the looper of the thread running onStart, so replies
		// from the receiver threads are handled on the UI thread.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				String response;
				switch (msg.what) {
				// 开启的数据接受
				case ConstantData.CLOSE:
					response = (String) msg.obj;
					try {
						// Both an empty reply and a failed receive end the open attempt: the
						// loading dialog opened in OpenSystem is hidden and a failure message is
						// shown.
						if (response == null || response.equals("")) {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "开启失败");
						} else if (response.equals("TimeOut")) {
							Utils.showToast(mContext, "开启失败");
							MyProgressDialog.hideLoadingDialog();
						} else {
							// The converted text must parse as a JSON array; if it does not, the
							// JSONException branch below reports failure.
							response = StringUtils.String2JsonArray(response);
							Log.e("JSON", response);
							JSONArray array = new JSONArray(response);
							int length = array.length();
							// getString throws JSONException when Success, H or A is absent. Only
							// the last element is kept, so it alone decides the outcome.
							for (int i = 0; i < length; i++) {
								JSONObject object = array.getJSONObject(i);
								mDeviceVo = new DeviceVo();
								mDeviceVo.setSuccesss(object
										.getString("Success"));
								mDeviceVo.setH(object.getString("H"));
								mDeviceVo.setA(object.getString("A"));
							}
							// For example, {"Success":"Ok","H":"1","A":"7"} opens OpenMainActivity
							// with Code "7", while Success "Ok" with H "0" shows failure.
							if (mDeviceVo.getSuccesss() != null
									&& mDeviceVo.getSuccesss().equals("Ok")
									&& mDeviceVo.getH().equals("1")) {
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "开启成功");
								Intent intent = new Intent(mContext,
										OpenMainActivity.class);
								mCode = mDeviceVo.getA();
								intent.putExtra("Code", mCode);
								startActivity(intent);
								// Finishing removes this screen, so going back from
								// OpenMainActivity does not return here.
								finish();
							} else {
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "开启失败");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "开启失败");
					}
					break;
				// 获取数据的接收
				case ConstantData.NUMBER:
					response = (String) msg.obj;

					// An empty reply is ignored: no message is shown and no open command is sent.
					if (response == null || response.equals("")) {

					} else if (response.equals("TimeOut")) {
						MyProgressDialog.hideLoadingDialog();
					} else {
						try {
							response = StringUtils.String2JsonArray(response);
							Log.e("JSON", response);
							JSONArray array = new JSONArray(response);
							int length = array.length();
							// All twenty keys A through T must be present; if any is missing,
							// getString throws, a failure is shown, and OpenSystem is not reached.
							for (int i = 0; i < length; i++) {
								JSONObject object = array.getJSONObject(i);
								mDeviceVo = new DeviceVo();
								mDeviceVo.setA(object.getString("A"));
								mDeviceVo.setB(object.getString("B"));
								mDeviceVo.setC(object.getString("C"));
								mDeviceVo.setD(object.getString("D"));
								mDeviceVo.setE(object.getString("E"));
								mDeviceVo.setF(object.getString("F"));
								mDeviceVo.setG(object.getString("G"));
								mDeviceVo.setH(object.getString("H"));
								mDeviceVo.setI(object.getString("I"));
								mDeviceVo.setJ(object.getString("J"));
								mDeviceVo.setK(object.getString("K"));
								mDeviceVo.setL(object.getString("L"));
								mDeviceVo.setM(object.getString("M"));
								mDeviceVo.setN(object.getString("N"));
								mDeviceVo.setO(object.getString("O"));
								mDeviceVo.setP(object.getString("P"));
								mDeviceVo.setQ(object.getString("Q"));
								mDeviceVo.setR(object.getString("R"));
								mDeviceVo.setS(object.getString("S"));
								mDeviceVo.setT(object.getString("T"));
							}
							// 发送开启指令
							OpenSystem();
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.showMsg(mContext, "开启失败");
						}
					}
				// The NUMBER case has no break and continues here, where only the break runs.
				default:
					break;
				}

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_open);
		Intent intent = getIntent();
		mCode = intent.getStringExtra("Code");
		mOpen = findViewById(R.id.device_open);
		mOpen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap sends nothing while the launching Intent carried no code or an empty one.
				if (!(mCode == null || mCode.equals(""))) {
					getData();
				}
			}
		});
	}

	/**
	 * Builds "LNGXSD&A=<code>&H=1&", for example "LNGXSD&A=123&H=1&" for code "123". It shows the
	 * loading dialog, which the CLOSE branch of the handler hides, then sends the command and
	 * starts a ReceiveUDP thread.
	 */
	private void OpenSystem() {
		String ret = "";
		ret += "LNGXSD&";
		StringBuilder content = new StringBuilder();
		content.append("A=" + mCode + "&");
		content.append("H=1&");
		ret += content.toString();
		MyProgressDialog.createLoadingDialog(mContext, "正在开启...");
		SunApplication.SendUDP(getApplicationContext(), ret);

		// When the shared socket is closed, creatSocket runs and the command is sent a second
		// time. The receiver is given the socket that getSocket returns after that.
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();
			ReceiveUDP reveiveUDP = new ReceiveUDP();
			SunApplication.SendUDP(getApplicationContext(), ret);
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
	 * Builds "LNGNUM&<code>&", for example "LNGNUM&123&". Unlike OpenSystem, it opens no loading
	 * dialog before sending.
	 */
	private void getData() {
		String ret = "";
		ret += "LNGNUM&";
		StringBuilder content = new StringBuilder();
		content.append(mCode + "&");
		ret += content.toString();
		SunApplication.SendUDP(getApplicationContext(), ret);
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();
			ReceiveDataUDP reveiveUDP = new ReceiveDataUDP();
			SunApplication.SendUDP(getApplicationContext(), ret);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			ReceiveDataUDP reveiveUDP = new ReceiveDataUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	// 设备端返回
	class ReceiveUDP extends Thread {
		private DatagramPacket packet;
		private DatagramSocket socket;
		private volatile boolean Flag;
		private byte[] data;

		public ReceiveUDP() {
		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean flag) {
			Flag = flag;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			android.os.Message message = android.os.Message.obtain();
			try {
				// A datagram longer than 1024 bytes is cut to this buffer's size by
				// DatagramSocket.receive.
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);
				// After 5000 ms without a datagram, receive throws. The catch block reports that,
				// like any other exception, as "TimeOut".
				socket.setSoTimeout(5000);
				socket.receive(packet);
				// The bytes are decoded with the platform default charset.
				String response = new String(packet.getData(),
						packet.getOffset(), packet.getLength());
				Log.e("Sun", "接收的内容为: " + response);
				message.obj = response;
				message.what = ConstantData.CLOSE;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = "TimeOut";
				message.what = ConstantData.CLOSE;
				mHandler.sendMessage(message);
			}

		}
	}

	// 获取数据
	class ReceiveDataUDP extends Thread {
		/**
		 * Works the same way as ReceiveUDP but posts under ConstantData.NUMBER, so the handler
		 * routes the reply to the parsing step that precedes OpenSystem.
		 */
		private DatagramPacket packet;
		private DatagramSocket socket;
		private volatile boolean Flag;
		private byte[] data;

		public ReceiveDataUDP() {
		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean flag) {
			Flag = flag;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			android.os.Message message = android.os.Message.obtain();
			try {
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);
				socket.setSoTimeout(5000);
				socket.receive(packet);
				String response = new String(packet.getData(),
						packet.getOffset(), packet.getLength());
				Log.e("Sun", "接收的内容为: " + response);
				message.obj = response;
				message.what = ConstantData.NUMBER;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = "TimeOut";
				message.what = ConstantData.NUMBER;
				mHandler.sendMessage(message);
			}

		}
	}
}
