/*
 * Shows device readings taken from a JSON array passed as the "response" extra. initViews binds
 * the text views and sets the click actions. initEvents runs only when the extra is non-empty; it
 * parses the array into a DeviceVo and writes three readings and a percentage into those views.
 * Taps open a web page, open the dialer with the number shown, open the url field, or start
 * LvWangXinXiActivity.
 */
package com.ixvero.open;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvero.main.BaseActivity;
import com.ixvero.main.R;
import com.ixvero.vo.DeviceVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XinXiActivity extends BaseActivity {
	private Context mContext = this;
	private ImageView mActionBarBack,mView;
	private TextView mActionBarTitle, mFenChen, mShiDu, mWenDu, mBaiFenBi,
			mUrl, mPhone;
	private LinearLayout mLayout;
	private DeviceVo mDeviceVo;
	private String mXinXi;
	/**
	 * Opened in a browser when mView is tapped.
	 */
	String url = "http://detail.tmall.com/item.htm?spm=a1z10.5.w4011-7201016349.78.YJppWb&id=36324072535&rn=1760ae2fbd80fa09b2384dee3949db61&abbucket=2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_xinxi);
		// Must run before initEvents, which writes into the text views found here.
		initViews();
		Intent intent = getIntent();
		mXinXi = intent.getStringExtra("response");
		// A missing or empty extra leaves the layout's own text in place and mDeviceVo null.
		if (!TextUtils.isEmpty(mXinXi)) {
			initEvents();
		}
	}

	private void initEvents() {
		try {
			JSONArray array = new JSONArray(mXinXi);
			int length = array.length();
			// All twenty keys must be present in each element, and only the last element is kept
			// for display.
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
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that is not a status (a time-out, or a missing key) leaves the layout's values.
			return;
		}
		
		// F, C and B must be whole-number text; for example, C "45" is shown as "45%".
		mFenChen.setText(Integer.parseInt(mDeviceVo.getF()) + "");
		mShiDu.setText(Integer.parseInt(mDeviceVo.getC()) + "%");
		mWenDu.setText(Integer.parseInt(mDeviceVo.getB()) + "℃");

		// Uses the part of S before the first comma; for example, "800,20" gives 800.0.
		double huoqu = Double.parseDouble(mDeviceVo.getS().split(",")[0]);
		String quedingbaifenbi = "";
		// The reading is shown as a percentage of 1600, cut from its decimal string. For example,
		// 2000 gives 125.0 and so "125", 800 gives 50.0 and so "50", and 120 gives 7.5 and so "7".
		if ((huoqu / 1600) >= 1) {
			String jieguo = String.valueOf((huoqu / 1600) * 100);
			quedingbaifenbi = jieguo.substring(0, jieguo.indexOf("."));
		} else {
			// Below 10 the first character is the only integer digit, and from 10 up to 100 the
			// first two characters are the integer digits.
			if ((huoqu / 1600d * 100) < 10) {
				String jieguo = String.valueOf((huoqu / 1600d * 100));
				quedingbaifenbi = jieguo.substring(0, 1);
			} else {
				String jieguo = String.valueOf((huoqu / 1600d * 100));
				quedingbaifenbi = jieguo.substring(0, 2);
			}
		}
		mBaiFenBi.setText(quedingbaifenbi + "%");
	}

	private void initViews() {
		mActionBarTitle = findViewById(R.id.actionbar_title);
		mActionBarTitle.setText("净化器信息");
		mActionBarTitle.setTextSize(20);
		mActionBarTitle.setTextColor(Color.parseColor("#08AF54"));
		mActionBarBack = findViewById(R.id.actionbar_back);
		mActionBarBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mFenChen = findViewById(R.id.xinxi_fenchen);
		mShiDu = findViewById(R.id.xinxi_shidu);
		mWenDu = findViewById(R.id.xinxi_wendu);
		mBaiFenBi = findViewById(R.id.xinxi_baifenbi);
		mUrl = findViewById(R.id.xinxi_url);
		// setFlags replaces every paint flag, so anti-aliasing has to be switched back on
		// afterwards.
		mUrl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mUrl.getPaint().setAntiAlias(true);
		mUrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.purifier.example/"));
				startActivity(intent);
			}
		});
		mPhone = findViewById(R.id.xinxi_phone);
		mPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mPhone.getPaint().setAntiAlias(true);
		mPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number shown in mPhone, without placing
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone.getText().toString()));
				startActivity(intent);
			}
		});
		mView = findViewById(R.id.xinxi_iv);
		mView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		});
		mLayout = findViewById(R.id.xinxi_lvwang);
		mLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the percentage text as displayed and the device's "A" value, which is
				// unknown until a status has been read.
				startActivity(new Intent(mContext, LvWangXinXiActivity.class)
						.putExtra("baifenbi", mBaiFenBi.getText().toString())
						.putExtra("code", mDeviceVo == null ? null : mDeviceVo.getA()));
			}
		});

	}
}
