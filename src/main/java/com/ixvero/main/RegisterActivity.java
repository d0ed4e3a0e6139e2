/*
 * Registers a new account by checking the form fields, sending one UDP command, and showing the
 * server's single reply. The register button calls RegisterCheck. Register then sends the command
 * and starts a ReceiveUDP thread. That thread waits for one datagram and posts its text, or
 * "TimeOut", to the static mHandler. The handler, created in onStart, parses the reply and on
 * success stores the name and password through UserPreferenceDao. An agreement popup, built in
 * onCreate, can tick the agreement checkbox that RegisterCheck requires.
 */
package com.ixvero.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvero.dao.UserPreferenceDao;
import com.ixvero.thread.SunApplication;
import com.ixvero.utils.DialogUtil;
import com.ixvero.utils.MyProgressDialog;
import com.ixvero.utils.StringUtils;
import com.ixvero.utils.Utils;
import com.ixvero.vo.DeviceVo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity {

	/**
	 * The activity itself, used as the Context for dialogs, toasts, preferences and UDP sends.
	 */
	private Context mContext = this;

	private EditText mUserName, mPassWord, mRePassWord, mPhone, mWeiXin;

	private TextView mActionBarTitle, mXieYi;

	private ImageView mActionBarBack;

	private PopupWindow mPopupWindowXieYi;

	private Button mRegister;
	private CheckBox mBox;

	/**
	 * Becomes true only through the popup's agree button; RegisterCheck reads mBox.isChecked()
	 * instead of this field.
	 */
	private boolean isCheckBox;

	private UserPreferenceDao userPreferenceDao;
	
	/**
	 * Static and replaced on every onStart; ReceiveUDP posts through this field, so a reply goes
	 * to whichever handler was created last.
	 */
	private static Handler mHandler;
	

	@Override
	protected void onStart() {
		super.onStart();
		// A Handler built without a Looper argument binds to the calling thread's Looper, here the
		// main thread, so handleMessage may update views and show dialogs.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String str = (String) msg.obj;
				userPreferenceDao = UserPreferenceDao.getUserPreferenceDao();
				userPreferenceDao.init(mContext);

				try {
					// msg.obj is either the raw datagram text or the literal "TimeOut" from
					// ReceiveUDP.
					if (str != null && !str.equals("")) {// 判断是否是空字符串
						if (!str.equals("TimeOut")) {
							str = StringUtils.StringToJsonArray(str) ;
							JSONArray jArray = new JSONArray(str);
							DeviceVo vo = null;
							// Each element overwrites vo, so only the last element's Register
							// value is used; for [{"Register":"1"},{"Register":"2"}] the reply is
							// treated as "2".
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject jObject = jArray.getJSONObject(i);
								vo = new DeviceVo();
								vo.setRegister(jObject.getString("Register"));
							}

							// Reply codes: "2" means success and saves the entered username and
							// password, "1" means the name is taken, and "3" means failure.
							if (vo.getRegister().equals("2")) {
								userPreferenceDao.saveName(mUserName.getText().toString());
								userPreferenceDao.savePW(mPassWord.getText().toString());
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "注册成功");
							} else if (vo.getRegister().equals("1")) {
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "用户名已存在");
							} else if (vo.getRegister().equals("3")) {
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "注册失败");
							}
						} else {
							// A timeout is reported with a toast rather than the message dialog
							// used by the other failure paths.
							Utils.showToast(mContext, "注册失败");
							MyProgressDialog.hideLoadingDialog();
						}

					} else {
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "注册失败");
					}

				} catch (JSONException e) {
					// A reply that is not valid JSON gets the same message as a failed
					// registration.
					e.printStackTrace();
					MyProgressDialog.hideLoadingDialog();
					DialogUtil.showMsg(mContext, "注册失败");
				}

			}

		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_register);

		// The popup's listeners use mBox, which initViews assigns afterwards; this works because
		// those listeners run only on a click.
		initXieyiPopupWindow();

		initViews();

		mRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Register runs only after every check passes; RegisterCheck itself shows the
				// first failing message.
				if (RegisterCheck()) {
					Register();
				}

			}
		});
	}

	/**
	 * Builds the agreement popup. Agree closes it and ticks the checkbox, while dismiss only
	 * closes it.
	 */
	private void initXieyiPopupWindow() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_xieyi, null);

		TextView mAgree = view.findViewById(R.id.popup_agree);
		TextView mDismiss = view.findViewById(R.id.popup_dismiss);

		mPopupWindowXieYi = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindowXieYi.setFocusable(true);
		mPopupWindowXieYi.setAnimationStyle(R.style.PopupAnimation);
		mAgree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click acts only while the popup is showing.
				if (mPopupWindowXieYi != null && mPopupWindowXieYi.isShowing()) {
					mPopupWindowXieYi.dismiss();
					isCheckBox = true;
					mBox.setChecked(isCheckBox);
				}
			}
		});

		mDismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopupWindowXieYi != null && mPopupWindowXieYi.isShowing()) {
					mPopupWindowXieYi.dismiss();
				}
			}
		});
	}

	private void initViews() {
		mUserName = findViewById(R.id.register_username);
		mPassWord = findViewById(R.id.register_password);
		mRePassWord = findViewById(R.id.register_repassword);
		mPhone = findViewById(R.id.register_phone);
		mWeiXin = findViewById(R.id.register_weixin);
		mBox = findViewById(R.id.register_box);
		mXieYi = findViewById(R.id.register_xieyi);
		mActionBarTitle = findViewById(R.id.actionbar_title);
		mActionBarBack = findViewById(R.id.actionbar_back);
		mRegister = findViewById(R.id.register_btn);

		// setFlags replaces the paint flags with underline alone.
		mXieYi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		mActionBarTitle.setText("注册");
		mActionBarTitle.setTextColor(Color.parseColor("#13B35C"));

		mActionBarBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		mXieYi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindowXieYi.showAtLocation(mRegister, Gravity.BOTTOM, 0, 0);
			}
		});

	}

	/**
	 * Checks the fields in a fixed order: username, password, confirmation, phone, WeChat and
	 * agreement. The first failure shows its message and returns false.
	 */
	private boolean RegisterCheck() {
		// Used for both username and password: 6 to 12 ASCII letters, digits or underscores.
		// "abc_12" passes, "abc12" fails with only 5 characters, and "abc-123" fails on the
		// hyphen.
		String reg = "^[0-9a-zA-Z_]{6,12}$";
		// Eleven digits, where the first is 1 and the second is one of 3, 4, 5, 7 or 8.
		// "13812345678" passes and "12812345678" fails.
		String phone = "^[1][34578]\\d{9}$";
		Pattern p = Pattern.compile(reg);
		Pattern pPhone = Pattern.compile(phone);

		String sTip = null;

		if (!p.matcher(mUserName.getText().toString()).matches()) {
			sTip = "帐号必须为6-12位的数字或字母";
		}
		if (sTip != null) {
			DialogUtil.showMsg(mContext, sTip);
			return false;
		}

		if (!p.matcher(mPassWord.getText().toString()).matches()) {
			sTip = "密码必须为6-12位的数字或字母";
		}
		if (sTip != null) {
			DialogUtil.showMsg(mContext, sTip);
			return false;
		}

		// An exact string comparison, so a trailing space in one field makes the two passwords
		// differ.
		if (!mPassWord.getText().toString().equals(mRePassWord.getText().toString())) {
			sTip = "两次输入的密码不一致";
		}
		if (sTip != null) {
			DialogUtil.showMsg(mContext, sTip);
			return false;
		}

		if (!pPhone.matcher(mPhone.getText().toString()).matches()) {
			sTip = "输入的手机号不正确";
		}
		if (sTip != null) {
			DialogUtil.showMsg(mContext, sTip);
			return false;
		}

		// Only an empty WeChat field is rejected; any non-empty text passes.
		if (mWeiXin.getText().toString() == null
				|| mWeiXin.getText().toString().equals("")) {
			sTip = "输入的微信号不正确";
		}
		if (sTip != null) {
			DialogUtil.showMsg(mContext, sTip);
			return false;
		}
		// Reads the checkbox directly, so ticking it by hand counts the same as agreeing in the
		// popup.
		if (!mBox.isChecked()) {
			sTip = "没有勾选用户协议";
		}
		if (sTip != null) {
			DialogUtil.showMsg(mContext, sTip);
			return false;
		}

		return true;
	}

	private void Register() {
		MyProgressDialog.createLoadingDialog(mContext, "正在注册...");

		String header = "LNGREG&";
		String userName = mUserName.getText().toString() + "&";
		String passWord = mPassWord.getText().toString() + "&";
		String phone = mPhone.getText().toString() + "&";
		String weiXin = mWeiXin.getText().toString() + "&";

		// Every field is followed by "&". For user abc123, password pw1234, phone 13812345678 and
		// WeChat wx, the command is "LNGREG&abc123&pw1234&13812345678&wx&".
		String sendString = header + userName + passWord + phone + weiXin;
		// The command is sent before the socket state is checked.
		SunApplication.SendUDP(mContext, sendString);
		// If the shared socket is closed, a new one is created and the command is sent again on
		// it. The receiver then listens on the same socket that sent the command.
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
	 * One-shot receiver: it waits for a single datagram on the given socket, then forwards its
	 * text to mHandler and ends.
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
			// Exactly one message is sent, either on the success path or in the catch.
			Message message = Message.obtain();
			try {

				// A DatagramPacket keeps only what fits in its buffer, so a reply longer than 1024
				// bytes is cut off.
				data = new byte[1024];// 创建一个空的DatagramPacket对象
				packet = new DatagramPacket(data, data.length);

				// receive blocks for at most 5000 ms and then throws SocketTimeoutException, which
				// the catch below reports.
				socket.setSoTimeout(5000);
				socket.receive(packet);// 接收一个UDP包
				// Only the received range of the buffer is decoded, using the platform default
				// charset.
				String strData = new String(packet.getData(),
						packet.getOffset(), packet.getLength());// 讀取UDP包的內容
				Log.e("Sun", "接收的内容为: " + strData);

				message.obj = strData;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				// Every exception, not only a timeout, is reported to the handler as "TimeOut".
				message.obj = "TimeOut";
				mHandler.sendMessage(message);
			}

		}
	}

}
