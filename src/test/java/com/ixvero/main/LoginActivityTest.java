/*
 * Drives LoginActivity against the local server. It covers the launcher entry, the server address
 * popup, remembering the password, successful and failed logins, empty fields and an unreachable
 * server. Network results arrive asynchronously, so those tests wait for the toast with
 * awaitToast. Checks made before sending are asserted at once.
 */
package com.ixvero.main;

import static com.ixvero.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvero.thread.SunApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() throws Exception {
		// Also resets the stored address, which noServerTimesOut changes.
		startServer();
	}

	/**
	 * Builds a fresh screen per call and returns it, so tests can read the activity it started.
	 */
	private LoginActivity login(String name, String password) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.login_username)).setText(name);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
		return activity;
	}

	@Test
	public void launcherFromManifestOpensLoginWithTheSocketOpen() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixvero.main");
		assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
		assertTrue(activity.findViewById(R.id.login_btn).isShown());
		assertTrue(activity.getApplication() instanceof SunApplication);
		// After setup, the application is a SunApplication and its socket is open.
		assertFalse(SunApplication.getSocket().isClosed());
	}

	@Test
	public void serverPopupSavesTheAddressAndRefusesAnEmptyOne() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		activity.findViewById(R.id.login_setting).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		EditText ip = popup.findViewById(R.id.server_ip);
		ip.setText("");
		popup.findViewById(R.id.server_submit).performClick();
		// An empty address is refused with a toast.
		assertEquals("请输入服务器地址", ShadowToast.getTextOfLatestToast());
		ip.setText("127.0.0.1");
		popup.findViewById(R.id.server_submit).performClick();
		assertEquals("127.0.0.1", dao().getServerIp());
		// A valid address is saved and the popup closes.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void rememberedPasswordFillsTheFieldsOnTheNextStart() throws Exception {
		String name = loggedInUser();
		LoginActivity first = login(name, "pass01");
		// The box is ticked after the login click but before the reply, which awaitToast then
		// waits for.
		first.findViewById(R.id.login_check).performClick();
		awaitToast("登录成功");
		// A new screen reads the stored flag, name and password on create.
		LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
		assertTrue(((CheckBox) next.findViewById(R.id.login_check)).isChecked());
		assertEquals(name, ((EditText) next.findViewById(R.id.login_username)).getText().toString());
		assertEquals("pass01", ((EditText) next.findViewById(R.id.login_password)).getText().toString());
		next.findViewById(R.id.login_check).performClick();
		// Unticking clears the stored flag at once, without another login.
		assertFalse(dao().getRemberPW());
	}

	@Test
	public void loginOpensTheDeviceList() throws Exception {
		String name = newName();
		// Registered on the server only, so the name stored in the dao afterwards comes from the
		// login itself.
		send("LNGREG&" + name + "&pass01&13800000000&wx01&");
		LoginActivity activity = login(name, "pass01");
		awaitToast("登录成功");
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(name, dao().getName());
	}

	@Test
	public void unknownUserAndWrongPasswordAreTold() throws Exception {
		String name = loggedInUser();
		// newName is registered nowhere, so the server knows no such user. The second login has
		// the right name and a wrong password.
		login(newName(), "pass01");
		awaitToast("用户名不对");
		login(name, "wrong1");
		awaitToast("密码不对");
	}

	@Test
	public void emptyFieldsAreRefusedBeforeSending() {
		LoginActivity activity = login("", "pass01");
		// Read without waiting: the empty field is caught before any request, and no screen is
		// started.
		assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
		login("someone", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noServerTimesOut() throws Exception {
		// The test expects no reply from this address, so the app's timeout toast must come within
		// idleUntil's 8 s.
		dao().saveServerIp("127.0.0.2");
		login("someone", "pass01");
		awaitToast("服务器连接超时");
	}
}
