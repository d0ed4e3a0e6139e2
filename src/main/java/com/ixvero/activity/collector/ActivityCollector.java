/*
 * Keeps one list of open screens in a static field, so every screen can add and remove itself and
 * finishAll reaches all of them.
 */
package com.ixvero.activity.collector;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are open now. BaseActivity adds each screen when it is created and removes it
 * when it is destroyed; finishAll closes them all.
 */
public class ActivityCollector {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		for (Activity activity : activities) {
			// A screen that is already finishing is skipped, so finish is not called on it twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
