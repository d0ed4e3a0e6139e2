/*
 * Gives ScanActivity the capture layout's preview, text field and button, and passes each code it
 * reads on to WIFIActivity.
 */
package com.ixvero.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ixvero.wifi.WIFIActivity;

/**
 * 添加设备: scans or takes the purifier's code and hands it to WIFIActivity, which closes this
 * screen through mInstance once the device is added.
 */
public class MipcaActivityCapture extends ScanActivity {

	public static MipcaActivityCapture mInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		// Set on every create, so WIFIActivity reaches the newest instance.
		mInstance = this;
		initScan(R.id.preview_view, R.id.viewfinder_editText, R.id.viewfinder_btn);
	}

	@Override
	protected void onCodeRead(String code) {
		// This screen stays open underneath; its camera is released on pause, and on resume the
		// frame callback is registered again so scanning restarts.
		startActivity(new Intent(this, WIFIActivity.class).putExtra("code", code));
	}
}
