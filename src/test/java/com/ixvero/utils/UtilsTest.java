/*
 * Covers the utility helpers and the background receiver. These include date parsing and
 * formatting, file handling under external storage, and display and text conversions with the
 * progress dialog. They also include the shared UDP socket's receive thread and the activity stack
 * manager. Each test calls the helpers directly with fixed inputs and restores any global state it
 * changes.
 */
package com.ixvero.utils;

import static com.ixvero.AppTestSupport.idleUntil;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.ixvero.thread.SunApplication;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void dateTimeUtilFormatsAndCompares() throws Exception {
		assertEquals("03/05", DateTimeUtil.getDate("2020-03-05 08:07:09"));
		assertEquals("08:07", DateTimeUtil.getTime("2020-03-05 08:07:09"));
		// Single-digit month and day are padded, as they are for the slash form in getYMDdate2.
		assertEquals("2020-03-05", DateTimeUtil.getYMDdate("2020-3-5 08:07:09"));
		assertEquals("2020-03-05", DateTimeUtil.getYMDdate2("2020/3/5"));
		// Dates far in the future and far in the past give a fixed answer whatever the current
		// date.
		assertTrue(DateTimeUtil.ifAfterNow("2999-01-01 00:00:00"));
		assertFalse(DateTimeUtil.ifAfterNow("2000-01-01 00:00:00"));
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
			// 3725000 ms is 3725 s, or 1 h 2 min 5 s. The value is checked under a fixed zone, and
			// finally restores the default so later tests keep theirs.
			assertEquals("01:02:05", DateTimeUtil.generateTime(3725000));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void fileUtilSavesChecksRenamesAndDeletesUnderExternalStorage() throws Exception {
		// The file helpers are exercised with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(FileUtil.SDCardExist());
		assertTrue(FileUtil.createFile(FileUtil.IMAGEDIR));
		// Creating a directory that already exists still succeeds.
		assertTrue(FileUtil.createFile(FileUtil.IMAGEDIR));
		assertTrue(FileUtil.saveFile("face", new byte[] { 1, 2, 3 }));
		// An empty byte array is not saved.
		assertFalse(FileUtil.saveFile("none", new byte[0]));
		assertTrue(FileUtil.imageExist("face"));
		// Images are stored with the .kb suffix, and the file holds exactly the three bytes given.
		assertEquals(3, new File(FileUtil.IMAGEDIR, "face.kb").length());
		assertTrue(FileUtil.createFile(FileUtil.HEADER_DIR));
		assertTrue(FileUtil.saveHeaderFile("me", new byte[] { 4 }));
		assertTrue(FileUtil.headerImageExist("me"));
		assertTrue(FileUtil.createFile(FileUtil.VIDEO_DIR + "/sub"));
		assertTrue(new File(FileUtil.VIDEO_DIR, "a.mp4").createNewFile());
		assertTrue(new File(FileUtil.VIDEO_DIR + "/sub", "b.mp4").createNewFile());
		assertTrue(FileUtil.renameFile("a.mp4", "c.mp4"));
		assertTrue(FileUtil.videoExist("c.mp4") && !FileUtil.videoExist("a.mp4"));
		// A non-empty directory is not removed by deleteFile.
		assertFalse(FileUtil.deleteFile(FileUtil.VIDEO_DIR));
		// Empties the tree, descending into sub, but leaves the directories themselves.
		assertTrue(FileUtil.deleteDirectoryFiles(FileUtil.VIDEO_DIR));
		assertTrue(FileUtil.fileExist(FileUtil.VIDEO_DIR + "/sub"));
		assertFalse(FileUtil.fileExist(FileUtil.VIDEO_DIR + "/sub/b.mp4"));
		assertTrue(FileUtil.deleteImage());
		assertFalse(FileUtil.imageExist("face"));
		// The video directory's parent also holds the header directory, so removing it takes both.
		assertTrue(FileUtil.deleteDirectoryAndFiles(FileUtil.getVideoDir().getParent()));
		assertFalse(FileUtil.fileExist(FileUtil.HEADER_DIR));
		// With the directory gone, emptying it fails.
		assertFalse(FileUtil.deleteDirectoryFiles(FileUtil.VIDEO_DIR));
	}

	@Test
	public void dialogUtilConvertsAndShowsProgress() {
		// hdpi density is 1.5, so 11 dp is 16.5 px, which becomes 17, and 17 px back is 11.33 dp,
		// which becomes 11.
		RuntimeEnvironment.setQualifiers("hdpi");
		Activity activity = Robolectric.setupActivity(Activity.class);
		assertEquals(17, DialogUtil.DiptoPx(activity, 11));
		assertEquals(11, DialogUtil.PxtoDip(activity, 17));
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, DisplayTools.getDisplayWidth(activity));
		assertEquals(metrics.heightPixels, DisplayTools.getDisplayHeight(activity));
		// For "abcd" the result drops the last character.
		assertEquals("abc", DialogUtil.SubString("abcd"));
		// Form encoding in UTF-8: a space becomes +, & becomes %26, and 净 becomes its three
		// escaped bytes.
		assertEquals("a+b%26%E5%87%80", DialogUtil.onURLEncoder("a b&净"));
		DialogUtil.showProgressDialog(activity, "loading");
		assertTrue(DialogUtil.isShow());
		DialogUtil.hideProgressDialog();
		assertFalse(DialogUtil.isShow());
	}

	@Test
	public void backgroundReceiverLogsEachDatagramOnTheSharedSocket() throws Exception {
		SunApplication.ReceiveUDP();
		try (DatagramSocket phone = new DatagramSocket()) {
			// The timestamp makes the payload unique, so a log line from an earlier send cannot
			// match.
			byte[] data = ("ping" + new Date().getTime()).getBytes();
			// Sent over loopback to the port the shared socket is bound to, where the receive
			// thread listens.
			phone.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(),
					SunApplication.getSocket().getLocalPort()));
			String expected = "接受的内容为: " + new String(data);
			idleUntil(() -> ShadowLog.getLogsForTag("Sun").stream().anyMatch(l -> l.msg.equals(expected)));
		}
		// Closing the socket ends the receive thread, which join then waits for, for up to two
		// seconds.
		SunApplication.CloseSocket();
		SunApplication.reveiveUDP.join(2000);
		assertEquals(Thread.State.TERMINATED, SunApplication.reveiveUDP.getState());
	}

	@Test
	public void activityManagerFinishesThePushedScreens() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ActivityManager.getInstance().push(activity);
		ActivityManager.getInstance().exitApplication();
		assertTrue(activity.isFinishing());
		// Pops the activity so the shared manager keeps no finished screen for later tests.
		ActivityManager.getInstance().pop(activity);
	}
}
