/*
 * A single test method used as a launcher. It resolves the launcher activity by name from the
 * package's launch intent, brings it to the resumed state with setup, and fills the server popup
 * as a user would. It then walks the visible view tree and prints every text it shows.
 */
package com.ixvero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvero.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as its host: the purifier server stand-in on 127.0.0.1, the
 * application and launcher screen from the manifest, the server address set in the login
 * screen's own popup; then prints what the launcher screen shows. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppTestSupport.startServer();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Loading the class by name keeps this in step with whatever activity the manifest
		// declares.
		Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		screen.findViewById(R.id.login_setting).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.server_ip)).setText("127.0.0.1");
		popup.findViewById(R.id.server_submit).performClick();
		// Reading the address back through the dao shows that the popup's submit stored it.
		System.out.println("Launcher screen: " + screen.getClass().getSimpleName()
				+ ", server address " + AppTestSupport.dao().getServerIp());
		print(screen.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// An invisible or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their labels and hints are printed.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
					+ (text.getHint() != null ? " (" + text.getHint() + ")" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// The indent is passed unchanged, so every line shares it regardless of depth.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
