/*
 * Runs MainActivity for a fresh user with two devices: one switched on with F=60 and a code
 * starting 380, one switched off with a code starting 2. Each test waits for the list to fill from
 * the server. The tests then check the rows' texts, the refresh that picks up devices added later,
 * SunDeleteListView's swipe to delete, taps and long presses on rows, and leaving with two back
 * presses. touch sends synthetic events in the list's own coordinates, so gestures take the same
 * dispatchTouchEvent and onTouchEvent path as a finger.
 */
package com.ixvero.main;

import static com.ixvero.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvero.open.OpenActivity;
import com.ixvero.open.OpenMainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private String user;
	private String onCode;
	private String offCode;
	private MainActivity main;
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		startServer();
		// A new user per test keeps rows from earlier tests out of the list.
		user = loggedInUser();
		// Bound in this order, and the tests expect the rows in that order: the switched-on device
		// first.
		onCode = device(user, newCode("380"), "H=1&F=60&");
		offCode = device(user, newCode("2"), "H=0&");
	}

	private ListView openList(int rows) throws InterruptedException {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		ListView list = main.findViewById(R.id.main_listview);
		// Rows appear only after the server replies. getChildCount counts the rows on screen, so
		// each list must fit on one screen.
		idleUntil(() -> list.getChildCount() == rows);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static PopupWindow deletePopup() {
		// The latest popup shown anywhere in the app, or null when none has been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void listShowsEachDeviceNameCodeAndState() throws Exception {
		ListView list = openList(2);
		assertEquals(onCode, text(list.getChildAt(0), R.id.main_deviceNumber));
		// The test expects both number views to show the code for a device that was given no name.
		assertEquals(onCode, text(list.getChildAt(0), R.id.main_deviceNumber_));
		assertEquals("空气\t优", text(list.getChildAt(0), R.id.main_deviceState));
		assertEquals("未开启", text(list.getChildAt(1), R.id.main_deviceState));
		device(user, newCode("2"), "H=0&");
		// Advancing the main looper's clock by 30 s runs the list's scheduled refresh, which picks
		// up the third device.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		idleUntil(() -> list.getChildCount() == 3);
		// After a pause and a resume the refresh must still run, so the fourth device appears too.
		controller.pause().resume();
		device(user, newCode("2"), "H=0&");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		idleUntil(() -> list.getChildCount() == 4);
	}

	@Test
	public void userWithoutDevicesIsTold() throws Exception {
		// A second user replaces the stored one, and it has no devices.
		loggedInUser();
		Robolectric.setupActivity(MainActivity.class);
		awaitToast("您还没有添加设备");
	}

	@Test
	public void swipingARowAndTappingDeleteRemovesTheDevice() throws Exception {
		ListView list = openList(2);
		View row = list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		// Down at x=20, then moves to 120 and 220 on the same y: dx 100 and 200 pass the touch
		// slop with dy 0. So the gesture is a swipe, and the release shows the delete button.
		touch(list, MotionEvent.ACTION_DOWN, 20, y);
		touch(list, MotionEvent.ACTION_MOVE, 120, y);
		touch(list, MotionEvent.ACTION_MOVE, 220, y);
		touch(list, MotionEvent.ACTION_UP, 220, y);
		assertTrue(deletePopup().isShowing());
		// Tapping the button deletes on the server. The popup closes, the list drops to the
		// switched-on device, and a direct LNGALL query no longer lists offCode.
		deletePopup().getContentView().findViewById(R.id.popupwindow_btn).performClick();
		awaitToast("删除成功");
		assertFalse(deletePopup().isShowing());
		idleUntil(() -> list.getChildCount() == 1);
		assertEquals(onCode, text(list.getChildAt(0), R.id.main_deviceNumber_));
		assertFalse(send("LNGALL&" + user + "&pass01").contains(offCode));
	}

	@Test
	public void tappingARowOpensItsScreenWithoutADeleteButton() throws Exception {
		ListView list = openList(2);
		View row = list.getChildAt(0);
		float y = row.getTop() + row.getHeight() / 2f;
		// Down and up at one point stay a tap: no button shows, and the one-second idle lets the
		// posted click run.
		touch(list, MotionEvent.ACTION_DOWN, 20, y);
		touch(list, MotionEvent.ACTION_UP, 20, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(deletePopup() == null || !deletePopup().isShowing());
		Intent started = shadowOf(main).getNextStartedActivity();
		// The first row's device opens OpenMainActivity and the second's opens OpenActivity, each
		// with its code under Code.
		assertEquals(OpenMainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(onCode, started.getStringExtra("Code"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		started = shadowOf(main).getNextStartedActivity();
		assertEquals(OpenActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(offCode, started.getStringExtra("Code"));
	}

	@Test
	public void longPressRenamesTheDevice() throws Exception {
		ListView list = openList(2);
		float y = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, 20, y);
		// Holding for one second passes the long-press timeout, so the rename dialog opens and the
		// release starts no screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(list, MotionEvent.ACTION_UP, 20, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		list.getChildAt(0).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An empty name is refused with a toast; after a name is entered and confirmed, the list
		// reloads showing it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitToast("请输入新的名称");
		list.getChildAt(0).performLongClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.rename_et)).setText("客厅");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitToast("更新成功");
		idleUntil(() -> list.getChildCount() == 2 && "客厅".equals(text(list.getChildAt(0), R.id.main_deviceNumber)));
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesEveryScreen() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// Both screens are open, so the second press must finish the login screen as well.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The first press only warns; the second, soon after, finishes every open screen.
		main.onBackPressed();
		awaitToast("再次点击将退出程序");
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(login.isFinishing());
	}
}
