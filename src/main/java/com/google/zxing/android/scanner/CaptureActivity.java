/*
 * Scans QR codes from the camera preview: once the surface exists the camera opens through
 * CameraManager, each preview frame reaches onPreviewFrame on the main thread, and a single-thread
 * executor decodes it with the shared reader. The decoding flag lets only one frame be in flight
 * at a time. The worker posts its outcome to the main-looper handler. On failure that handler
 * reopens the gate, and on the first success it passes the text to QRResultActivity and finishes.
 * onResume and onPause bracket the camera and the executor, so each resume builds a fresh
 * executor.
 */
package com.google.zxing.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.android.scanner.camera.CameraManager;
import com.google.zxing.android.scanner.view.ViewfinderResultPointCallback;
import com.google.zxing.android.scanner.view.ViewfinderView;
import com.google.zxing.common.HybridBinarizer;
import com.synero.store.R;
import com.synero.store.qrscan.QRResultActivity;
import com.synero.store.util.CommonUtils;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The scan screen: the camera preview under the viewfinder. Each preview frame is decoded on a
 * worker thread while no other decode runs; the first QR code found opens QRResultActivity with
 * its text, and the screen closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback, Handler.Callback {

	private CameraManager cameraManager;
	private ViewfinderView viewfinderView;
	private boolean hasSurface = false;
	/**
	 * True from the moment a frame is handed to the worker until a failure message clears it;
	 * frames arriving meanwhile are dropped.
	 */
	private volatile boolean decoding = false;
	/**
	 * Used only inside worker tasks, which the single-thread executor runs one at a time.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Carries decode outcomes from the worker back to the main thread, where handleMessage runs.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	private ExecutorService decodeExecutor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.capture);
		cameraManager = new CameraManager(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.capture_viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinderView));
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause shuts the previous executor down, and a shut-down executor rejects new tasks, so
		// each resume needs a new one.
		decodeExecutor = Executors.newSingleThreadExecutor();
		// A decode cut off by onPause may have left the flag set; clearing it lets frames through
		// again.
		decoding = false;
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder();
		// hasSurface is cleared only by surfaceDestroyed, so true means the surface outlived the
		// pause and the camera can start at once.
		if (hasSurface) {
			initCamera(holder);
		} else {
			// The camera starts once the surface exists.
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		// The camera is released first, which also drops the preview callback, so no new frame
		// reaches the executor being shut down.
		cameraManager.closeDriver();
		decodeExecutor.shutdownNow();
		if (!hasSurface) {
			((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder().removeCallback(this);
		}
		super.onPause();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			// Order matters: the callback and preview calls do nothing while the camera is null,
			// so the driver must be opened first.
			cameraManager.openDriver(holder);
			cameraManager.setPreviewCallback(this);
			cameraManager.startPreview();
			viewfinderView.invalidate();
		} catch (Exception e) {
			// No camera, or it is held by another app.
			e.printStackTrace();
			CommonUtils.showShortToast(this, "无法打开相机");
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (decoding || data == null) {
			return;
		}
		decoding = true;
		decodeExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Result result = null;
				PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data);
				if (source != null) {
					try {
						result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
					} catch (ReaderException e) {
						// no code in this frame
					} finally {
						reader.reset();
					}
				}
				handler.obtainMessage(result != null ? R.id.decode_succeeded : R.id.decode_failed, result).sendToTarget();
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == R.id.decode_succeeded && !isFinishing()) {
			Intent intent = new Intent(this, QRResultActivity.class);
			intent.putExtra(QRResultActivity.SCAN_RESULT_KEY, ((Result) msg.obj).getText());
			startActivity(intent);
			finish();
		} else if (msg.what == R.id.decode_failed) {
			// Only failure reopens the gate; after a success no further frame is decoded while the
			// activity finishes.
			decoding = false;
		}
		return true;
	}
}
