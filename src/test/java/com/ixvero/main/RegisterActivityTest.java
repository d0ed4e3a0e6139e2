/*
 * Drives the registration screen against the test server started before each test. A helper fills
 * the five form fields, taps the register button and reads back the newest toast. One test accepts
 * the agreement through its popup and registers a fresh name. It then checks that the stored name
 * and a login request agree, and repeats the same name to get the duplicate refusal. The other
 * test walks the field checks one bad field at a time.
 */
package com.ixvero.main;

import static com.ixvero.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private RegisterActivity activity;

	@Before
	public void setUp() throws Exception {
		startServer();
		activity = Robolectric.setupActivity(RegisterActivity.class);
	}

	/**
	 * Returns only the latest toast text, so the caller sees the message raised by this tap, or an
	 * older toast if the tap raised none.
	 */
	private String register(String name, String password, String again, String phone, String weixin) {
		((EditText) activity.findViewById(R.id.register_username)).setText(name);
		((EditText) activity.findViewById(R.id.register_password)).setText(password);
		((EditText) activity.findViewById(R.id.register_repassword)).setText(again);
		((EditText) activity.findViewById(R.id.register_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.register_weixin)).setText(weixin);
		activity.findViewById(R.id.register_btn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void agreeingInThePopupTicksTheBoxThenRegistersAndRefusesTheSameName() throws Exception {
		// The checkbox gets ticked through the popup's agree button, which the assertion after it
		// confirms.
		activity.findViewById(R.id.register_xieyi).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.popup_agree).performClick();
		assertTrue(((CheckBox) activity.findViewById(R.id.register_box)).isChecked());
		String name = newName();
		register(name, "pass_01", "pass_01", "13912345678", "wx01");
		awaitToast("注册成功");
		assertEquals(name, dao().getName());
		// A login with the new name and password answered with "LNGLOG&1" shows the server stored
		// the password as well as the name.
		assertEquals("LNGLOG&1", send("LNGLOG&" + name + "&pass_01"));
		// Clears the recorded toasts so only a message from the second attempt can satisfy the
		// next wait.
		ShadowToast.reset();
		register(name, "pass_01", "pass_01", "13912345678", "wx01");
		awaitToast("用户名已存在");
	}

	@Test
	public void registerCheckRefusesEachBadField() {
		// Each case breaks one field while the earlier fields are valid, so the message shows
		// which check runs first. Names of 5 and 13 characters fall outside 6 to 12, and a hyphen
		// is neither letter nor digit.
		assertEquals("帐号必须为6-12位的数字或字母", register("abc12", "pass01", "pass01", "13912345678", "wx"));
		assertEquals("帐号必须为6-12位的数字或字母", register("abcdefg12345x", "pass01", "pass01", "13912345678", "wx"));
		assertEquals("帐号必须为6-12位的数字或字母", register("abc-123", "pass01", "pass01", "13912345678", "wx"));
		assertEquals("密码必须为6-12位的数字或字母", register("abc123", "pass!1", "pass!1", "13912345678", "wx"));
		assertEquals("两次输入的密码不一致", register("abc123", "pass01", "pass02", "13912345678", "wx"));
		// Numbers starting 139 and 189 pass but 129 is refused, and the ten-digit number is one
		// digit short.
		assertEquals("输入的手机号不正确", register("abc123", "pass01", "pass01", "12912345678", "wx"));
		assertEquals("输入的手机号不正确", register("abc123", "pass01", "pass01", "1391234567", "wx"));
		assertEquals("输入的微信号不正确", register("abc123", "pass01", "pass01", "18912345678", ""));
		// Every field is valid here and the box was never ticked on this fresh activity, so the
		// agreement check is the one that fails.
		assertEquals("没有勾选用户协议", register("abc123", "pass01", "pass01", "18912345678", "wx"));
	}
}
