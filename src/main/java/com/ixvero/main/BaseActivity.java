/*
 * Registers each screen with ActivityCollector for the span from onCreate to onDestroy.
 */
package com.ixvero.main;

import android.app.Activity;
import android.os.Bundle;

import com.ixvero.activity.collector.ActivityCollector;

/**
 * Every screen extends this, so that ActivityCollector knows which screens are open.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses that override onCreate must call super, or the screen is never registered.
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
}
