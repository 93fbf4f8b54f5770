package com.google.zxing.android.scanner.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera, shows its preview on the capture surface and hands its frames to a
 * preview callback. The framing rect is the centered square of the screen that the viewfinder
 * marks; only that part of each frame is decoded.
 */
public final class CameraManager {

	private final Context context;
	private Camera camera;
	private Rect framingRect;
	private int previewWidth;
	private int previewHeight;
	private boolean previewing;

	public CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Opens the camera and binds its preview to the surface. The screen is portrait, so the
	 * preview is turned by 90 degrees; the frames themselves stay in the sensor's landscape order.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("No back camera");
			}
		}
		camera.setPreviewDisplay(holder);
		camera.setDisplayOrientation(90);
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
			framingRect = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * Every preview frame (NV21) goes to the callback until the preview stops.
	 */
	public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
		if (camera != null) {
			camera.setPreviewCallback(callback);
		}
	}

	/**
	 * The viewfinder square in screen pixels: 5/8 of the shorter screen side, centered. Null
	 * while the camera is not open.
	 */
	public synchronized Rect getFramingRect() {
		if (camera == null) {
			return null;
		}
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
			int left = (metrics.widthPixels - side) / 2;
			int top = (metrics.heightPixels - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * The luminance of the frame's part under the viewfinder. The centered square keeps its
	 * place when the frame is turned, so only its size is scaled from screen to preview pixels.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data) {
		Rect frame = getFramingRect();
		if (frame == null) {
			return null;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int shorter = Math.min(previewWidth, previewHeight);
		int side = Math.min(shorter, frame.width() * shorter / Math.min(metrics.widthPixels, metrics.heightPixels));
		return new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
				(previewWidth - side) / 2, (previewHeight - side) / 2, side, side, false);
	}
}
