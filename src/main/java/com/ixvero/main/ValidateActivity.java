/*
 * Hands the validate layout's views to ScanActivity and returns the first code, scanned or typed,
 * to the screen that started it.
 */
package com.ixvero.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * 滤网验证: scans or takes a filter's code and returns it as "response".
 */
public class ValidateActivity extends ScanActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_validate);
		initScan(R.id.validate_view, R.id.validate_editText, R.id.validate_btn);
	}

	@Override
	protected void onCodeRead(String code) {
		// The caller reads the code from the result intent; leaving with back instead gives
		// RESULT_CANCELED and no extra.
		setResult(RESULT_OK, new Intent().putExtra("response", code));
		finish();
	}
}
