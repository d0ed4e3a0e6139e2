/*
 * Runs the login screen: it checks the entered account, password and saved server address, sends a
 * login datagram through SunApplication, and starts a ReceiveUDP thread that waits for a single
 * reply. The reply, or the text "TimeOut", is posted to the static mHandler built in onStart. The
 * handler reads the "login" code, then either opens MainActivity or shows an error dialog.
 * UserPreferenceDao holds the shared state: server address, stored name and password, and the
 * remember-password flag. The handler must exist before any login click, which holds because
 * onStart runs before the screen takes input.
 */
package com.ixvero.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private Context mContext=LoginActivity.this;

	/**
	 * Static and replaced on every onStart, so replies from receiver threads always go to the
	 * handler of the most recently started instance.
	 */
	private static Handler mHandler;
	
	private TextView mRegister;//注册
	private TextView mSetting;//设置服务器
	private EditText mUserName;// 用户名
	private EditText mPassWord;// 密码
	private Button mLogin;// 登陆
	private PopupWindow mPopupWindowIp;//ip设置
	private CheckBox mBox;//记住密码
	
	private boolean isRemeberPW = false;
	
	private UserPreferenceDao userPreferenceDao;
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// The no-argument constructor binds to the looper of the calling thread; onStart runs on
		// the main thread, so handleMessage can update dialogs and start activities.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				String json = (String)msg.obj;
				DeviceVo vo = null;
				
				try {
					// A null or empty reply counts as a failed login rather than a timeout.
					if(json!=null&&!json.equals("")){
						if(json.equals("TimeOut")){
							Utils.showToast(mContext, "服务器连接超时");
							MyProgressDialog.hideLoadingDialog();
						}else{
							
							json = StringUtils.StringToJsonArray(json);
							vo = new DeviceVo();
							JSONArray jsonArray = new JSONArray(json);
					 		int size = jsonArray.length();
							if(size>0){
								// Each element overwrites the login value, so the last object
								// decides; for example [{"login":"2"},{"login":"1"}] ends as "1".
								for(int i=0;i<size;i++){
									JSONObject object = jsonArray.getJSONObject(i);
									vo.setLogin(object.getString("login"));
								}
							}
							
							if(vo.getLogin().equals("1")){
								// Name and password are saved on every successful login whatever
								// the checkbox says; the remember flag only controls whether
								// initViews fills them back in.
								userPreferenceDao.saveName(mUserName.getText().toString());
								userPreferenceDao.savePW(mPassWord.getText().toString());
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "登录成功");
								Intent intent = new Intent(mContext, MainActivity.class);
								startActivity(intent);
							}else if(vo.getLogin().equals("2")){
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "用户名不对");
							}else if(vo.getLogin().equals("3")){
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "密码不对");
							}
						}
					}else{
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "登录失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MyProgressDialog.hideLoadingDialog();
					DialogUtil.showMsg(mContext, "登录失败");
				}
				
			}
			
		};
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The window feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_login);
		
		// The DAO is initialised before initIpPopupWindow and initViews because both read stored
		// values from it.
		userPreferenceDao = UserPreferenceDao.getUserPreferenceDao();
		userPreferenceDao.init(mContext);
		
		initIpPopupWindow();
		
		initViews();
		
		//登陆
		mLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(LoginCheck()){
					LoginSystem();
				}
			}
		});
		
		//注册
		mRegister.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, RegisterActivity.class);
				startActivity(intent);
			}
		});
		
		//设置IP地址
		mSetting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindowIp.showAsDropDown(mUserName);
			}
		});
		
		//是否记住密码
		mBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles from the activity's own flag instead of reading the checkbox, then
				// persists the new value so the next launch restores it.
				if(isRemeberPW){
					mBox.setChecked(false);
					isRemeberPW = false;
					userPreferenceDao.setRemberPW(false);
				}else{
					mBox.setChecked(true);
					isRemeberPW = true;
					userPreferenceDao.setRemberPW(true);
				}
				
			}
		});
	}

	private void initViews() {
		mRegister = findViewById(R.id.login_register);
		mSetting = findViewById(R.id.login_setting);
		mUserName = findViewById(R.id.login_username);
		mPassWord = findViewById(R.id.login_password);
		mLogin = findViewById(R.id.login_btn);
		mBox = findViewById(R.id.login_check);
		
		mRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		mSetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		
		// Only when remember is on are the stored name and password copied into the fields.
		if(userPreferenceDao.getRemberPW()){
			mBox.setChecked(true);
			isRemeberPW = true;
			mUserName.setText(userPreferenceDao.getName());
			mPassWord.setText(userPreferenceDao.getPW());
		}else{
			mBox.setChecked(false);
			isRemeberPW = false;
		}
	}
	
	/**
	 * 初始化服务器地址PopupWindow
	 */
	private void initIpPopupWindow() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		View view = mLayoutInflater.inflate(R.layout.popup_ip, null);
		TextView mAgree = view.findViewById(R.id.server_submit);
		TextView mDismiss = view.findViewById(R.id.server_dismiss);
		
		final EditText mServerIp = view.findViewById(R.id.server_ip);
		
		mServerIp.setText(userPreferenceDao.getServerIp());
		
		mPopupWindowIp = new PopupWindow(view,
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindowIp.setFocusable(true);
		mPopupWindowIp.setAnimationStyle(R.style.PopupAnimation);
		
		/* 保存服务器地址 */
		mAgree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPopupWindowIp!=null&&mPopupWindowIp.isShowing()){
					// Rejects an empty address and keeps the popup open; a non-empty entry is
					// stored and closes the popup.
					if(mServerIp.getText().toString()!=null&&!mServerIp.getText().toString().equals("")){
						userPreferenceDao.saveServerIp(mServerIp.getText().toString());
						mPopupWindowIp.dismiss();
					}else{
						DialogUtil.showMsg(mContext, "请输入服务器地址");
					}
					
				}
				
			}
		});

		/* 取消 */
		mDismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mPopupWindowIp!=null&&mPopupWindowIp.isShowing()){
					mPopupWindowIp.dismiss();
				}
			}
		});
	}
	
	/**
	 * 登录前判断
	 */
	private boolean LoginCheck(){
		
		// Checks run in the order account, password, server address; only the first missing item
		// is reported, and false is returned.
		boolean flag = false;
		
		if(mUserName.getText().toString()!=null&&!mUserName.getText().toString().equals("")){
			if(mPassWord.getText().toString()!=null&&!mPassWord.getText().toString().equals("")){
				if(userPreferenceDao.getServerIp()!=null&&!userPreferenceDao.getServerIp().equals("")){
					flag = true;
				}else{
					DialogUtil.showMsg(mContext, "请设置服务器地址");
				}
			}else{
				DialogUtil.showMsg(mContext, "密码不能为空");
			}
		}else{
			DialogUtil.showMsg(mContext, "帐号不能为空");
		}
		
		return flag;
	}
	
	/**
	 * 登陆系统
	 */
	private void LoginSystem(){
		
		// Fields are joined with '&' after a fixed prefix; for example user "bob" with password
		// "123" gives "LNGLOG&bob&123".
		String buffer = "LNGLOG&"+mUserName.getText().toString()+"&"+mPassWord.getText().toString();
		
		MyProgressDialog.createLoadingDialog(mContext, "正在登录...");
		SunApplication.SendUDP(mContext,buffer);
		// If the shared socket is found closed after the first send, a new socket is created and
		// the request is sent again on it, so the receiver listens where the reply will arrive.
		// Each click starts a new receiver thread.
		if(SunApplication.getSocket().isClosed()){
			SunApplication.creatSocket();
			
			ReceiveUDP reveiveUDP = new ReceiveUDP();
 			SunApplication.SendUDP(mContext,buffer);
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
	 * Back presses go to DialogUtil with a warning text instead of the default finish.
	 */
	@Override
	public void onBackPressed() {
		DialogUtil.onBackPressed(mContext, "再次点击将退出登录");
	}

	/**
	 * One-shot receiver: it reads a single datagram or fails, posts one message to mHandler, and
	 * then the thread ends.
	 */
	class ReceiveUDP extends Thread{
 		private DatagramSocket socket;
  	    private DatagramPacket packet;
  	    private byte[] data;
  	    private volatile boolean Flag;
  		public ReceiveUDP(){
  		}
  		public void setSocket(DatagramSocket socket){
  			this.socket=socket;
  		}
  		public void setCloseSoket(){
  			socket.close();
  		}
  	
  		public void setFlag(boolean flag){
 			Flag=flag;
  		}
  	
  		@Override
  		public void run() {
  			super.run();
  			//接收线程中实例化消息队列
  			Looper.prepare();
  			Message message = Message.obtain();
  			try {
  				// A reply longer than 1024 bytes is cut to the buffer size, since DatagramSocket
  				// discards the excess.
  				data = new byte[1024];
 			    packet = new DatagramPacket(data, data.length);
 			    // The 5000 ms limit makes receive throw SocketTimeoutException, which the catch
 			    // turns into the "TimeOut" toast.
 			    socket.setSoTimeout(5000);
 			    socket.receive(packet);
  			    // Only the received length is decoded, using the platform default charset.
  			    String info = new String(packet.getData(), packet.getOffset(), packet.getLength());
  			    Log.e("Sun","接收的内容为: "+ info);
  			    message.obj = info;
  			    mHandler.sendMessage(message);
  	  		} catch (Exception e) {
  	   		    e.printStackTrace();
  	   		    message.obj = "TimeOut";
  	   		    mHandler.sendMessage(message);
  			}
  		}
	}
	
}
