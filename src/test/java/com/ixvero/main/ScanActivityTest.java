/*
 * Feeds code scans to the screens that read them by drawing a QR code into a camera preview frame
 * and handing it to the activity's camera callback. The purifier capture screen passes a scanned
 * code on to the Wi-Fi screen. The validation screen, started for a result by the filter screen,
 * finishes and returns its code there, and the filter screen then shows it. The typed path is
 * checked too: an empty entry is refused and a typed code is forwarded like a scanned one.
 */
package com.ixvero.main;

import static com.ixvero.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvero.open.LvWangXinXiActivity;
import com.ixvero.wifi.WIFIActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

	/** Shows the screen's camera a 640x480 NV21 preview frame holding a QR code of text. */
	static void showQrCode(ScanActivity activity, String text) throws Exception {
		// The writer fits the symbol into a 640 by 480 matrix with one cell per pixel, so the
		// matrix can be copied straight onto the frame.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
		// NV21 stores a full 640x480 luma plane followed by interleaved chroma at quarter
		// resolution: 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// 128 is neutral chroma, so the frame has no colour; only the luma plane is overwritten
		// below.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				// Dark modules get luma 16 and light ones 235, the black and white ends of
				// video-range luma.
				frame[y * 640 + x] = (byte) (matrix.get(x, y) ? 16 : 235);
			}
		}
		// Reads the activity's private camera field so the shadow can invoke the preview callback
		// the activity registered on it.
		Camera camera = ReflectionHelpers.getField(activity, "mCamera");
		shadowOf(camera).invokePreviewCallback(frame);
	}

	@Test
	public void scannedPurifierCodeReachesTheWifiScreen() throws Exception {
		MipcaActivityCapture capture = Robolectric.setupActivity(MipcaActivityCapture.class);
		showQrCode(capture, "A1B2C3");
		Intent wifi = shadowOf(capture).getNextStartedActivity();
		assertEquals(WIFIActivity.class.getName(), wifi.getComponent().getClassName());
		assertEquals("A1B2C3", wifi.getStringExtra("code"));
		// The capture screen keeps a static reference to itself, and this checks that it points at
		// the live instance.
		assertSame(capture, MipcaActivityCapture.mInstance);
	}

	@Test
	public void scannedFilterCodeComesBackToTheFilterScreen() throws Exception {
		LvWangXinXiActivity filter = Robolectric.buildActivity(LvWangXinXiActivity.class,
				new Intent().putExtra("code", "3801")).setup().get();
		filter.findViewById(R.id.lvwang_editText).performClick();
		Intent scan = shadowOf(filter).getNextStartedActivityForResult().intent;
		// Building ValidateActivity from the requested intent keeps the request, so receiveResult
		// below is matched to it.
		ValidateActivity validate = Robolectric.buildActivity(ValidateActivity.class, scan).setup().get();
		showQrCode(validate, "LW-0042");
		assertTrue(validate.isFinishing());
		shadowOf(filter).receiveResult(scan, shadowOf(validate).getResultCode(), shadowOf(validate).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(validate).getResultCode());
		assertEquals("LW-0042", ((TextView) filter.findViewById(R.id.lvwang_editText)).getText().toString());
	}

	@Test
	public void typedCodeIsTakenAndAnEmptyOneRefused() {
		ValidateActivity validate = Robolectric.setupActivity(ValidateActivity.class);
		// Tapping with nothing scanned or typed shows a prompt and leaves the screen open.
		validate.findViewById(R.id.validate_btn).performClick();
		assertEquals("请扫描或输入二维码", ShadowToast.getTextOfLatestToast());
		assertFalse(validate.isFinishing());
		MipcaActivityCapture capture = Robolectric.setupActivity(MipcaActivityCapture.class);
		((EditText) capture.findViewById(R.id.viewfinder_editText)).setText("A3XY");
		capture.findViewById(R.id.viewfinder_btn).performClick();
		assertEquals("A3XY", shadowOf(capture).getNextStartedActivity().getStringExtra("code"));
	}
}
