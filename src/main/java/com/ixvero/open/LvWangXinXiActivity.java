/*
 * Shows filter details and checks whether a scanned or typed filter code is genuine, using a UDP
 * request and reply. The device code and a percentage text arrive as intent extras. The scan field
 * opens ValidateActivity for a result that fills it in. Validate sends "LNGCHK" and starts a
 * ReceiveUDP thread, which posts one reply, or "TimeOut", to the static mHandler built in onStart.
 * On "SUCCESS" the handler sends the "LNGXSD" command through CleanValidate, opens OpenActivity
 * with the code, and finishes this activity.
 */
package com.ixvero.open;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvero.main.BaseActivity;
import com.ixvero.main.R;
import com.ixvero.main.ValidateActivity;
import com.ixvero.thread.SunApplication;
import com.ixvero.utils.DialogUtil;
import com.ixvero.utils.MyProgressDialog;
import com.ixvero.utils.StringUtils;
import com.ixvero.vo.DeviceVo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LvWangXinXiActivity extends BaseActivity {

	private Context mContext = this;

	private TextView mBaiFenBi, mBuy, mScan;

	private Button mValidate;
	
	/**
	 * Static and replaced on every onStart; the receiver thread posts through whichever handler
	 * was created last.
	 */
	private static Handler mHandler;
	/**
	 * The device code from the "code" extra. It is used in both commands and forwarded to
	 * OpenActivity.
	 */
	private String code;

	private ImageView mActionBarBack;

	private TextView mActionBarTitle;

	String url = "http://detail.tmall.com/item.htm?spm=a1z10.5.w4011-7201016349.78.YJppWb&id=36324072535&rn=1760ae2fbd80fa09b2384dee3949db61&abbucket=2";

	/**
	 * Text from the "baifenbi" extra, shown in mBaiFenBi.
	 */
	private String response;
	

	@Override
	protected void onStart() {
		super.onStart();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String str = (String) msg.obj;
				
				try {
					if (str != null && !str.equals("")) {// 判断是否是空字符串
						
						// The reply is first passed through StringUtils.String2JsonArray and then
						// parsed as a JSON array.
						String json = StringUtils.String2JsonArray(str);
						DeviceVo vo = new DeviceVo();
						JSONArray jArray = new JSONArray(json);
						int length = jArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								JSONObject jObject = jArray.getJSONObject(i);
								// Each element overwrites the value, so only the last element's
								// Validate counts.
								vo.setValidate(jObject.getString("Validate"));
							}
						}

						// The timeout check compares the original message text, not the converted
						// JSON string.
						if (str.equals("TimeOut")) {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "连接服务器超时,验证失败,请重试");
						} else if (vo.getValidate().equals("SUCCESS")) {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "验证完成,滤网为正品");
							
							// Sent before leaving this screen. It starts no receiver, so any reply
							// to it is not read here.
							CleanValidate();
							
							// The outgoing extra key is "Code", while this activity reads "code".
							startActivity(new Intent(mContext,
									OpenActivity.class).putExtra("Code", code));
							finish();
						} else {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "验证失败,请重试");
						}
					} else {
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "验证失败,请重试");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					MyProgressDialog.hideLoadingDialog();
					DialogUtil.showMsg(mContext, "验证失败,请重试");
				}

			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_lvwang);

		response = getIntent().getStringExtra("baifenbi");
		code = getIntent().getStringExtra("code");
		mBaiFenBi = findViewById(R.id.lvwang_baifenbi);
		mBuy = findViewById(R.id.lvwang_buy);

		// The layout's default text stays when the extra is missing or empty.
		if (!TextUtils.isEmpty(response)) {
			mBaiFenBi.setText(response);
		}

		// setFlags replaces all paint flags with underline alone, so anti-aliasing is turned back
		// on in the next line.
		mBuy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mBuy.getPaint().setAntiAlias(true);// 抗锯齿

		mBuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});

		mScan = findViewById(R.id.lvwang_editText);
		mValidate = findViewById(R.id.lvwang_btn);

		mScan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 is the case handled in onActivityResult.
				startActivityForResult(new Intent(mContext,
						ValidateActivity.class), 1);

			}
		});

		mValidate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only emptiness is checked; the field's text is sent exactly as entered.
				if (TextUtils.isEmpty(mScan.getText().toString())) {
					DialogUtil.showMsg(mContext, "请扫描或输入二维码");
				} else {
					Validate();
				}

			}
		});

		mActionBarTitle = findViewById(R.id.actionbar_title);
		mActionBarTitle.setText("滤网信息");
		mActionBarTitle.setTextSize(20.0f);
		mActionBarTitle.setTextColor(Color.parseColor("#08AF54"));
		mActionBarBack = findViewById(R.id.actionbar_back);
		mActionBarBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void Validate() {
		String sendString = "LNGCHK&";
		//Code
		String c = code + "&";
		// XH
		String xh = "U=" + mScan.getText().toString() + "&";

		// For code "A1" and scanned text "XYZ", the result is "LNGCHK&A1&U=XYZ&"; here the code
		// has no "A=" prefix.
		sendString = sendString + c + xh;
		MyProgressDialog.createLoadingDialog(mContext, "正在验证...");
		// The same send, reopen-and-resend, then receive sequence as RegisterActivity.Register.
		SunApplication.SendUDP(mContext, sendString);
		if(SunApplication.getSocket().isClosed()){
			SunApplication.creatSocket();
			ReceiveUDP reveiveUDP = new ReceiveUDP();

			SunApplication.SendUDP(mContext, sendString);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}else{
			ReceiveUDP reveiveUDP = new ReceiveUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}
	
	/**
	 * Builds "LNGXSD&A=<code>&S=0,0,0&" and sends it once.
	 */
	private void CleanValidate(){
		String header = "LNGXSD&";
		String code = "A=" + this.code + "&";
		String power = "S=0,0,0&";

		String sendString = header + code + power; // 得到UDP发送的命令字符串
		
		SunApplication.SendUDP(mContext, sendString);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// 返回时可能没有结果数据
			if (data != null) {
				// The "response" extra set by ValidateActivity; this local variable shadows the
				// field of the same name.
				String response = data.getStringExtra("response");
				mScan.setText(response);
			}
			break;

		default:
			break;

		}
	}

	/**
	 * One-shot receiver identical to the one in RegisterActivity: one datagram, a 5000 ms timeout,
	 * and one message to mHandler.
	 */
	class ReceiveUDP extends Thread {

		private DatagramSocket socket;
		private volatile boolean Flag;
		private DatagramPacket packet;
		private byte[] data;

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

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			Message message = Message.obtain();
			try {

				// A reply longer than 1024 bytes is cut off at the buffer size.
				data = new byte[1024];// 创建一个空的DatagramPacket对象
				packet = new DatagramPacket(data, data.length);

				socket.setSoTimeout(5000);
				socket.receive(packet);// 接收一个UDP包
				// Decodes only the received range of the buffer, using the platform default
				// charset.
				String strData = new String(packet.getData(),
						packet.getOffset(), packet.getLength());// 讀取UDP包的內容

				Log.e("Sun", "接收的内容为: " + strData);

				message.obj = strData;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				// Every exception, including a timeout, is posted as the text "TimeOut".
				message.obj = "TimeOut";
				mHandler.sendMessage(message);
			}

		}
	}

}
