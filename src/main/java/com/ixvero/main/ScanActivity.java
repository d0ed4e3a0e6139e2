/*
 * Subclasses set their layout, call initScan with the ids of a SurfaceView, an EditText and a
 * button, and implement onCodeRead; camera frames and the button both end in onCodeRead. Preview
 * starts only once the camera is open and the surface exists. onResume and surfaceCreated each
 * start it if the other has already happened, and mCamera and hasSurface record which has.
 */
package com.ixvero.main;

import android.hardware.Camera;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixvero.utils.DialogUtil;

import java.io.IOException;

/**
 * 扫描二维码: the camera picture and QR decoding that MipcaActivityCapture and ValidateActivity
 * share, with a field where the code can be typed instead. The camera opens when the screen
 * resumes and is released when it pauses; each preview frame is decoded until one holds a code.
 */
public abstract class ScanActivity extends BaseActivity implements Camera.PreviewCallback,
		SurfaceHolder.Callback {

	private Camera mCamera;
	private Camera.Size mPreviewSize;
	private SurfaceHolder mHolder;
	/**
	 * True between surfaceCreated and surfaceDestroyed, so onResume can start the preview on a
	 * surface that survived a pause.
	 */
	private boolean hasSurface;
	private EditText mEditText;
	private final QRCodeReader mReader = new QRCodeReader();

	/**
	 * A code read from the camera, or typed and confirmed.
	 */
	protected abstract void onCodeRead(String code);

	/**
	 * Must run after setContentView, since it looks the three views up by id.
	 */
	protected void initScan(int previewId, int editTextId, int buttonId) {
		mHolder = ((SurfaceView) findViewById(previewId)).getHolder();
		mHolder.addCallback(this);
		mEditText = findViewById(editTextId);
		findViewById(buttonId).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = mEditText.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					DialogUtil.showMsg(ScanActivity.this, "请扫描或输入二维码");
				} else {
					onCodeRead(code);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open gives null when the device has no back-facing camera; then only the typed
		// code works.
		mCamera = Camera.open();
		if (mCamera != null) {
			// Read once per open; onPreviewFrame needs it to know the frame's width and height.
			mPreviewSize = mCamera.getParameters().getPreviewSize();
			mCamera.setPreviewCallback(this);
			if (hasSurface) {
				startPreview();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The callback is cleared before stopping and releasing, so no frame reaches a
			// released camera, and mCamera is nulled so surfaceCreated will not start it.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startPreview() {
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (IOException e) {
			// A failed preview display is only printed; the screen shows no picture, but the typed
			// code still works.
			e.printStackTrace();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Only the luminance plane at the start of the frame is read, over the whole frame: a
		// 640x480 preview gives the first 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewSize.width,
				mPreviewSize.height, 0, 0, mPreviewSize.width, mPreviewSize.height, false);
		try {
			String code = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Stops further frames after the first decoded code, so onCodeRead runs once until the
			// next onResume registers the callback again.
			camera.setPreviewCallback(null);
			onCodeRead(code);
		} catch (ReaderException e) {
			// 此帧没有二维码
		} finally {
			// The reader is reset after every frame, whether or not it held a code.
			mReader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
