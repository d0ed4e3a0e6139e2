package com.ixvero.open;

import static com.ixvero.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvero.main.R;
import com.ixvero.main.ValidateActivity;
import com.ixvero.thread.SunApplication;
import com.ixvero.utils.StringUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenScreensTest {

	private String user;

	@Before
	public void setUp() throws Exception {
		startServer();
		user = loggedInUser();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the newest popup the app showed; it fails if none has been shown, so call it only
	 * after a tap that opens one.
	 */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Opens the control screen of a device and waits until its status is shown. */
	private static OpenMainActivity openMain(String code) throws Exception {
		OpenMainActivity activity = Robolectric.buildActivity(OpenMainActivity.class,
				new Intent().putExtra("Code", code)).setup().get();
		// The reading is filled in from the first status reply, so an empty field means the screen
		// is still waiting.
		idleUntil(() -> !text(activity, R.id.open_pm2_5).isEmpty());
		// The pause and the idle let any work queued after that field was set run before the test
		// inspects the screen.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void powerOnOpensTheControlScreen() throws Exception {
		String code = device(user, newCode("2"), "H=0&");
		OpenActivity activity = Robolectric.buildActivity(OpenActivity.class, new Intent().putExtra("Code", code))
				.setup().get();
		activity.findViewById(R.id.device_open).performClick();
		awaitToast("开启成功");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(OpenMainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(code, started.getStringExtra("Code"));
		// Asking the server for the status confirms the power state changed there, not only on
		// screen.
		assertTrue(send("LNGNUM&" + code + "&").contains("&H=1&"));
	}

	@Test
	public void statusShowsReadingsAirLevelAndSwitchesAndIsPolled() throws Exception {
		String code = device(user, newCode("380"), "H=1&F=120&J=1&K=0&N=1&I=0&P=2&Q=4&");
		OpenMainActivity activity = openMain(code);
		assertEquals("120", text(activity, R.id.open_pm2_5));
		assertEquals("一般", text(activity, R.id.open_zhiliang));
		assertEquals(R.drawable.bg_normal,
				shadowOf(activity.findViewById(R.id.open_layout).getBackground()).getCreatedFromResId());
		assertTrue(activity.findViewById(R.id.open_silence).isSelected());
		assertTrue(activity.findViewById(R.id.open_auto).isSelected());
		assertTrue(activity.findViewById(R.id.open_kill).isSelected());
		assertFalse(activity.findViewById(R.id.open_lock).isSelected());
		assertEquals("风力2", text(activity, R.id.open_speed));
		assertEquals("4小时", text(activity, R.id.open_hour));
		// Changes the reading on the server only; the screen learns of it at the next poll, which
		// the 60-second clock advance brings on.
		send("LNGXSD&A=" + code + "&F=45&");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		idleUntil(() -> text(activity, R.id.open_pm2_5).equals("45"));
	}

	@Test
	public void statusIsPolledOnceAMinute() throws Exception {
		String code = device(user, newCode("2"), "H=1&");
		openMain(code);
		// Clearing the log drops the requests made while opening, so the count below covers only
		// the following minute.
		ShadowLog.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// Gives the poll a moment of real time to be sent and logged before counting.
		Thread.sleep(300);
		// Exactly one request in that minute shows the poll neither skipped nor fired twice.
		assertEquals(1, ShadowLog.getLogsForTag("Sun").stream()
				.filter(l -> l.msg.equals("发送的内容为: LNGNUM&" + code + "&")).count());
	}

	@Test
	public void aStatusReplyThatCameTooLateIsNotTakenForASwitchAnswer() throws Exception {
		String code = device(user, newCode("2"), "H=1&J=0&");
		OpenMainActivity activity = openMain(code);
		// Sends a status request by hand and waits for its reply, so a status answer arrives just
		// before the switch tap.
		SunApplication.SendUDP(activity, "LNGNUM&" + code + "&");
		Thread.sleep(300);
		activity.findViewById(R.id.open_silence).performClick();
		// The switch toast shows the screen waited for the switch's own answer instead of taking
		// the earlier status reply.
		awaitToast("睡眠已打开");
	}

	@Test
	public void airLevelBandsAtTheirEdgesForBothModelKinds() throws Exception {
		// For prefixes 380 and 4 the bands are: up to 60 excellent, 61–100 good, 101–150 fair,
		// above 150 poor. For prefix 2 they are: up to 60 good, 61–150 fair, above 150 poor. Each
		// case sits on one side of an edge.
		String[][] cases = { { "380", "60", "优秀" }, { "380", "61", "良好" }, { "4", "100", "良好" },
				{ "4", "101", "一般" }, { "380", "150", "一般" }, { "380", "151", "较差" }, { "2", "60", "良好" },
				{ "2", "61", "一般" }, { "2", "150", "一般" }, { "2", "151", "较差" } };
		for (String[] c : cases) {
			OpenMainActivity activity = openMain(device(user, newCode(c[0]), "H=1&F=" + c[1] + "&"));
			// The message names the prefix and reading so a failing case can be identified.
			assertEquals(c[0] + " F=" + c[1], c[2], text(activity, R.id.open_zhiliang));
		}
	}

	@Test
	public void powerOffReturnsToThePowerOnScreen() throws Exception {
		String code = device(user, newCode("2"), "H=1&");
		OpenMainActivity activity = openMain(code);
		// On a powered-on device the switch powers it off, finishes this screen and returns to the
		// power-on screen.
		activity.findViewById(R.id.open_switch).performClick();
		awaitToast("关闭成功");
		assertEquals(OpenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(send("LNGNUM&" + code + "&").contains("&H=0&"));
	}

	@Test
	public void switchesAskForTheOppositeStateAndRefuseFastTaps() throws Exception {
		// Each switch starts opposite to what its tap asks for; K=1 means auto is off, so the auto
		// tap turns it on.
		String code = device(user, newCode("2"), "H=1&J=0&K=1&N=0&I=1&");
		OpenMainActivity activity = openMain(code);
		Object[][] switches = { { R.id.open_silence, "睡眠已打开", true }, { R.id.open_auto, "自动已打开", true },
				{ R.id.open_kill, "杀菌已打开", true }, { R.id.open_lock, "儿童锁已关闭", false } };
		for (Object[] s : switches) {
			View button = activity.findViewById((Integer) s[0]);
			button.performClick();
			awaitToast((String) s[1]);
			assertEquals(s[2], button.isSelected());
			// A second tap straight after the answer is refused with the too-frequent toast, so
			// the final status reflects one toggle per switch.
			button.performClick();
			assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
		}
		// The server now holds I=0, J=1 and K=0: lock off, silence on, auto on.
		assertTrue(send("LNGNUM&" + code + "&").contains("&I=0&J=1&K=0&"));
	}

	@Test
	public void fanSpeedIsSetFromTheSliderAndRefusedWhileAuto() throws Exception {
		// K=0 means auto is on, so the fan button only shows a toast and opens no popup.
		OpenMainActivity auto = openMain(device(user, newCode("2"), "H=1&K=0&"));
		auto.findViewById(R.id.open_feng).performClick();
		assertEquals("请先关闭自动,再调节风速", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		OpenMainActivity activity = openMain(device(user, newCode("2"), "H=1&K=1&P=1&"));
		activity.findViewById(R.id.open_feng).performClick();
		SeekBar seekBar = popup().findViewById(R.id.popup_seekbar);
		// On the three-step slider of prefix 2, 80 is nearer 100 than 50, so the release lands on
		// the top step, shown as 3.
		seekBar.setProgress(80);
		// Setting progress alone does not snap; the snap happens in the stop-tracking callback,
		// which the shadow lets the test call directly.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		popup().findViewById(R.id.popup_setting).performClick();
		awaitToast("风速设置为:3档");
		assertEquals("风力3", text(activity, R.id.open_speed));
	}

	/** Releases the slider of the popup at progress and returns where it snapped to. */
	private static int release(int progress) {
		SeekBar seekBar = popup().findViewById(R.id.popup_seekbar);
		seekBar.setProgress(progress);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		return seekBar.getProgress();
	}

	@Test
	public void sliderSnapsToTheNearestOfThreeOrFourSteps() throws Exception {
		openMain(device(user, newCode("2"), "H=1&K=1&")).findViewById(R.id.open_feng).performClick();
		// Three steps sit at 0, 50 and 100, so the switch points are 25 and 75: 24 stays at 0, 25
		// goes to 50, 74 stays at 50 and 75 goes to 100.
		int[][] three = { { 24, 0 }, { 25, 50 }, { 74, 50 }, { 75, 100 } };
		for (int[] c : three) {
			assertEquals("3 steps at " + c[0], c[1], release(c[0]));
		}
		// point3 marks the three-step layout used for prefix 2, and point4 below the four-step one
		// for prefix 380.
		assertTrue(popup().findViewById(R.id.popup_point3).isSelected());
		openMain(device(user, newCode("380"), "H=1&K=1&")).findViewById(R.id.open_feng).performClick();
		// Four steps sit at 0, 33, 67 and 100, with midpoints near 16.5, 50 and 83.5: 16 stays at
		// 0, 17 goes to 33, 50 to 67 and 83 to 100.
		int[][] four = { { 16, 0 }, { 17, 33 }, { 49, 33 }, { 50, 67 }, { 82, 67 }, { 83, 100 } };
		for (int[] c : four) {
			assertEquals("4 steps at " + c[0], c[1], release(c[0]));
		}
		assertTrue(popup().findViewById(R.id.popup_point4).isSelected());
	}

	@Test
	public void timerArrowsStepThroughTheHoursAndSetTheChoice() throws Exception {
		OpenMainActivity activity = openMain(device(user, newCode("2"), "H=1&Q=0&"));
		activity.findViewById(R.id.open_hour_iv2).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Gallery gallery = popup().findViewById(R.id.popup_gallery);
		// The gallery offers these hours in order, starting from the entry for Q=0.
		String[] hours = { "0", "1", "2", "4", "6", "8" };
		for (int i = 1; i < hours.length; i++) {
			popup().findViewById(R.id.popup_right).performClick();
			// The selection is read only after queued main-thread work has run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertEquals(hours[i], gallery.getSelectedItem());
		}
		// A right tap on the last entry keeps 8 selected.
		popup().findViewById(R.id.popup_right).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("8", gallery.getSelectedItem());
		// Two left taps from 8 step back through 6 to 4.
		popup().findViewById(R.id.popup_left).performClick();
		popup().findViewById(R.id.popup_left).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("4", gallery.getSelectedItem());
		popup().findViewById(R.id.popup_setting_timer).performClick();
		// Setting the timer closes the popup at once, and the confirmation toast follows.
		assertFalse(window.isShowing());
		awaitToast("定时设为:4小时");
		assertEquals("4小时", text(activity, R.id.open_hour));
	}

	@Test
	public void infoScreenShowsTheReadingsAndOpensItsLinks() throws Exception {
		// S=400 gives 400/1600 = 25% filter usage.
		String code = device(user, newCode("2"), "H=1&F=35&B=26&C=48&S=400,0,0&");
		OpenMainActivity main = openMain(code);
		main.findViewById(R.id.open_xinxiLayout).performClick();
		// The info screen is built from the intent the control screen started, so it sees the same
		// extras.
		XinXiActivity info = Robolectric.buildActivity(XinXiActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("35", text(info, R.id.xinxi_fenchen));
		assertEquals("48%", text(info, R.id.xinxi_shidu));
		assertEquals("26℃", text(info, R.id.xinxi_wendu));
		assertEquals("25%", text(info, R.id.xinxi_baifenbi));
		info.findViewById(R.id.xinxi_url).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(info).getNextStartedActivity().getAction());
		info.findViewById(R.id.xinxi_phone).performClick();
		// The phone link dials whatever number the screen displays.
		assertEquals("tel:" + text(info, R.id.xinxi_phone), shadowOf(info).getNextStartedActivity().getDataString());
		info.findViewById(R.id.xinxi_iv).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(info).getNextStartedActivity().getAction());
		info.findViewById(R.id.xinxi_lvwang).performClick();
		Intent filter = shadowOf(info).getNextStartedActivity();
		assertEquals(LvWangXinXiActivity.class.getName(), filter.getComponent().getClassName());
		// The filter screen gets the device code under lowercase "code", while the device screens
		// use "Code".
		assertEquals(code, filter.getStringExtra("code"));
		// The percentage is passed on as already formatted text.
		assertEquals("25%", filter.getStringExtra("baifenbi"));
	}

	@Test
	public void infoScreenWithoutAStatusStillOpensTheFilterScreen() {
		// "TimeOut" in place of a status reply still lets the filter link work.
		XinXiActivity info = Robolectric.buildActivity(XinXiActivity.class,
				new Intent().putExtra("response", "TimeOut")).setup().get();
		info.findViewById(R.id.xinxi_lvwang).performClick();
		assertEquals(LvWangXinXiActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void filterLifeIsTheShareOf1600CutToWholePercent() {
		// Usage is the first number of S over 1600, cut to whole percent: 800 gives 50%, 120 gives
		// 7.5 and so 7%, 160 gives 10%, 2000 gives 125% with no cap, and 0 gives 0%.
		String[][] cases = { { "800,0,0", "50%" }, { "2000", "125%" }, { "1600", "100%" }, { "120", "7%" },
				{ "160", "10%" }, { "0", "0%" } };
		for (String[] c : cases) {
			// Builds the response extra from a full status line that differs between cases only in
			// S.
			String json = StringUtils.String2JsonArray("LNGNUM&A=1&B=1&C=1&D=0&E=0&F=1&G=0&H=1&I=0&J=0&K=0&L=0"
					+ "&M=0&N=0&O=0&P=1&Q=0&R=0&S=" + c[0] + "&T=0&");
			XinXiActivity info = Robolectric.buildActivity(XinXiActivity.class,
					new Intent().putExtra("response", json)).setup().get();
			assertEquals(c[0], c[1], text(info, R.id.xinxi_baifenbi));
		}
	}

	/** Opens the filter screen and enters the filter's code as ValidateActivity returns it. */
	private static LvWangXinXiActivity filterScreen(String code, String filterCode) {
		LvWangXinXiActivity filter = Robolectric.buildActivity(LvWangXinXiActivity.class,
				new Intent().putExtra("code", code).putExtra("baifenbi", "25%")).setup().get();
		filter.findViewById(R.id.lvwang_editText).performClick();
		Intent scan = shadowOf(filter).getNextStartedActivityForResult().intent;
		// The request also shows up among the plain started intents, where its target is checked.
		assertEquals(ValidateActivity.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent()
				.getClassName());
		// Delivers the result ValidateActivity returns, with the scanned filter code under
		// "response".
		shadowOf(filter).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("response", filterCode));
		return filter;
	}

	@Test
	public void newFilterIsAcceptedResetsTheCountAndOpensTheDevice() throws Exception {
		// S=1400,3,2 is a nonzero count that an accepted filter must reset to 0,0,0.
		String code = device(user, newCode("2"), "H=0&S=1400,3,2&");
		// "F" followed by the device code is accepted as a genuine filter code here.
		LvWangXinXiActivity filter = filterScreen(code, "F" + code);
		assertEquals("25%", text(filter, R.id.lvwang_baifenbi));
		filter.findViewById(R.id.lvwang_btn).performClick();
		awaitToast("验证完成,滤网为正品");
		Intent open = shadowOf(filter).getNextStartedActivity();
		assertEquals(OpenActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(code, open.getStringExtra("Code"));
		// The reset is awaited rather than asserted at once, since it is only seen through a
		// request to the server.
		idleUntil(() -> send("LNGNUM&" + code + "&").contains("&S=0,0,0&"));
		// Powering on from the started OpenActivity succeeds after the filter change.
		OpenActivity on = Robolectric.buildActivity(OpenActivity.class, open).setup().get();
		on.findViewById(R.id.device_open).performClick();
		awaitToast("开启成功");
		filter.findViewById(R.id.lvwang_buy).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(filter).getNextStartedActivity().getAction());
	}

	@Test
	public void usedOrEmptyFilterCodeIsRefused() throws Exception {
		String code = device(user, newCode("2"), "H=0&");
		// Sends this filter code to the server for the device first, so the check below finds it
		// already used.
		send("LNGCHK&" + code + "&U=F" + code + "&");
		LvWangXinXiActivity filter = filterScreen(code, "");
		filter.findViewById(R.id.lvwang_btn).performClick();
		// An empty code is refused at once with the scan-or-enter prompt.
		assertEquals("请扫描或输入二维码", ShadowToast.getTextOfLatestToast());
		filter = filterScreen(code, "F" + code);
		filter.findViewById(R.id.lvwang_btn).performClick();
		awaitToast("验证失败,请重试");
		// A refused filter opens no screen.
		assertNull(shadowOf(filter).getNextStartedActivity());
	}
}
