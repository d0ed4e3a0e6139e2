/*
 * Every test calls startServer first. It launches the server process from stubs/Server.java on the
 * first call in the JVM and, on every call, points the app's stored address at 127.0.0.1. Tests
 * then build state on that server with loggedInUser and device, which talk UDP through send. They
 * wait for the app's asynchronous replies with idleUntil or awaitToast. newName and newCode share
 * one counter, so names and codes from separate tests do not collide on the long-lived server.
 */
package com.ixvero;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvero.dao.UserPreferenceDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the tests: starts the purifier server stand-in once for the whole run, points the app
 * at it, prepares users and devices on it, and idles the main looper until the app shows a result.
 */
public final class AppTestSupport {

	/**
	 * A counter shared by newName and newCode; only its last two digits are used.
	 */
	private static int serial;

	private AppTestSupport() {
	}

	/** Starts stubs/Server.java once per JVM and sets the app's server address to 127.0.0.1. */
	public static void startServer() throws Exception {
		// A JVM-wide system property is the guard, so the process starts once for all test classes
		// in the run.
		if (System.getProperty("purifier.server.started") == null) {
			// The relative path needs the project root as the working directory. Stderr is merged
			// so the readiness line and any errors come through one stream.
			Process server = new ProcessBuilder("java", "stubs/Server.java").redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			String line;
			// Blocks until the server prints a line containing listening, echoing the earlier
			// lines. If the process ends first, readLine gives null and the loop stops.
			while ((line = out.readLine()) != null && !line.contains("listening")) {
				System.out.println(line);
			}
			// Keeps draining the output so the server never blocks on a full pipe.
			new Thread(() -> out.lines().forEach(l -> { })).start();
			System.setProperty("purifier.server.started", "true");
		}
		// Runs on every call because each test gets a fresh application, and noServerTimesOut
		// changes the address.
		dao().saveServerIp("127.0.0.1");
	}

	public static UserPreferenceDao dao() {
		UserPreferenceDao dao = UserPreferenceDao.getUserPreferenceDao();
		// Initialised with the current test's application on each call.
		dao.init(RuntimeEnvironment.getApplication());
		return dao;
	}

	/** A user name no earlier test has registered: 6-12 letters and digits. */
	public static String newName() {
		// Millis ending in 12345 and serial 7 give t0001234507, 11 characters.
		return String.format("t%08d%02d", System.currentTimeMillis() % 100000000, serial++ % 100);
	}

	/** A request sent straight to the stand-in, for what the purifier or another phone would do. */
	public static String send(String request) {
		try (DatagramSocket socket = new DatagramSocket()) {
			byte[] data = request.getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), 8081));
			// A reply longer than 2048 bytes is cut off. No reply within 3 s throws, which becomes
			// an UncheckedIOException and so a test error.
			socket.setSoTimeout(3000);
			DatagramPacket reply = new DatagramPacket(new byte[2048], 2048);
			socket.receive(reply);
			return new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Registers a new user on the stand-in and stores it as the logged-in user, as login does. */
	public static String loggedInUser() throws Exception {
		String name = newName();
		send("LNGREG&" + name + "&pass01&13800000000&wx01&");
		dao().saveName(name);
		dao().savePW("pass01");
		return name;
	}

	/** Binds a new device with the given code to the user, with fields set as its purifier reports. */
	public static String device(String user, String code, String fields) throws Exception {
		send("LNGADD&" + user + "&" + code + "&");
		// device(user, "3801", "H=1&F=60&") sends LNGADD&user&3801& and then
		// LNGXSD&A=3801&H=1&F=60&; both replies are ignored.
		send("LNGXSD&A=" + code + "&" + fields);
		return code;
	}

	/** A device code no earlier test has used, starting with prefix. */
	public static String newCode(String prefix) {
		// The parts are not zero-padded: prefix 380, nanoTime ending in 1234567 and serial 3 give
		// 38012345673.
		return prefix + (System.nanoTime() % 10000000) + (serial++ % 100);
	}

	/** Runs the main looper until condition holds, for at most 8 s. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			// Idling runs the UI messages posted by the app's background work; the 10 ms sleep
			// gives that work time between checks.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** Runs the main looper until a toast with this text is shown. */
	public static void awaitToast(String text) throws InterruptedException {
		// Only the latest toast is compared, so a toast replaced before a check does not match.
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
