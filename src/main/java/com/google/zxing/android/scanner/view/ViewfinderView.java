package com.google.zxing.android.scanner.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.synero.store.R;
import com.google.zxing.ResultPoint;
import com.google.zxing.android.scanner.camera.CameraManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 * 
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 10L;
	private static final int OPAQUE = 255;
	private CameraManager cameraManager;
	private Bitmap resultBitmap;
	private int cornerMargin;
	/**
	 * Static, so shared by every instance; each constructed view overwrites both with the same
	 * density-based values.
	 */
	private static int laserMargin;
	private static int laserHeight;
	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;
	private final static int SCAN_LINE_STEP = 10;
	private final static int MAX_RESULT_POINTS = 20;
	boolean isFirstDraw = true;
	private Paint paint;
	private List<ResultPoint> possibleResultPoints;
	private List<ResultPoint> lastPossibleResultPoints;
	private int laserTop;
	private int laserBottom;

	/**
	 * Construction method
	 * 
	 * @param context
	 * @param attrs
	 */
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Convert DP to PX between margin values
		cornerMargin = dpToPx(context, 0);
		laserMargin = dpToPx(context, 20);
		laserHeight = dpToPx(context, 3);

		// initialization Paint
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();

		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		resultPointColor = resources.getColor(R.color.possible_result_points);

		// The list of buffered points
		possibleResultPoints = new ArrayList<ResultPoint>(5);
		lastPossibleResultPoints = null;
	}

	/**
	 * Setup the camera manager object.
	 * 
	 * @param cameraManager
	 */
	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Not initialized scan frame camera Gets out immediately
		if (cameraManager == null) {
			return;
		}

		// If the scanning frame has not been set up, or the camera has not been
		// initialized. Will jump out immediately . To avoid runtime exceptions
		// such as
		Rect frame = cameraManager.getFramingRect();
		if (frame == null) {
			// The framing rect is null until the camera is ready. Nothing is drawn then, and no
			// repaint is scheduled from here.
			return;
		}

		drawViewfinderMask(canvas, frame);

		// If there is an image results
		if (resultBitmap != null) {
			// Draw translucent display returns image
			paint.setAlpha(160);
			// The result image is scaled into the frame and drawn at alpha 160 of 255.
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		}
		// Draw shooting frame
		else {

			// Canvas top drawings shooting frame of four corners
			drawCorners(canvas, frame);

			// Draw scanning line
			drawLaser(canvas, frame);

			// Buffer list
			List<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			// Points reported since the last frame are drawn large, then kept as the faded set for
			// exactly one more frame. An empty batch clears the faded set.
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				// Swapping in a new list instead of clearing leaves the batch being drawn intact
				// while new points go to the new list.
				possibleResultPoints = new ArrayList<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(255);
				paint.setColor(resultPointColor);
				synchronized (currentPossible) {
					for (ResultPoint point : currentPossible) {
						canvas.drawCircle(frame.left + point.getX(), frame.top
								+ point.getY(), 6.0f, paint);
					}
				}
			}
			if (currentLast != null) {
				paint.setAlpha(127);
				paint.setColor(resultPointColor);
				synchronized (currentLast) {
					for (ResultPoint point : currentLast) {
						canvas.drawCircle(frame.left + point.getX(), frame.top
								+ point.getY(), 3.0f, paint);
					}
				}
			}

			// Refresh the display time
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
					frame.right, frame.bottom);

		}
	}

	
	/**
	 * Draw scanning line
	 * 
	 * @param canvas
	 * @param frame
	 */
	private void drawLaser(Canvas canvas, Rect frame) {
		// The laser bounds come from the first frame only. If the framing rect changes later,
		// laserBottom keeps its first value.
		if (isFirstDraw) {
			isFirstDraw = false;
			laserTop = frame.top;
			laserBottom = frame.bottom;
		}
		// Advances 10 px per frame with a 10 ms repaint delay. A 500 px tall frame is swept in 50
		// steps, about half a second at best.
		laserTop += SCAN_LINE_STEP;
		if (laserTop >= laserBottom) {
			laserTop = frame.top;
		}
		// Target rectangle of the laser line bitmap
		Rect lineRect = new Rect();
		lineRect.left = frame.left + laserMargin;
		lineRect.right = frame.right - laserMargin;
		lineRect.top = laserTop;
		lineRect.bottom = laserTop + laserHeight;
		// The laser bitmap is looked up on every frame.
		BitmapDrawable mBitmapDrawable = (BitmapDrawable) getResources()
				.getDrawable(R.drawable.scan_laser);
		canvas.drawBitmap(mBitmapDrawable.getBitmap(), null, lineRect, paint);
	}

	/**
	 * Draw shaded areas
	 * 
	 * @param canvas
	 * @param frame
	 */
	private void drawViewfinderMask(Canvas canvas, Rect frame) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// While a result is shown, the outside area uses resultColor instead of the mask color.
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The mask covers x < left, x > right, y < top and y > bottom, so the right column and
		// bottom row of the frame also stay unmasked.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
	}

	/**
	 * Canvas four corners drawings shooting box
	 * 
	 * @param canvas
	 * @param frame
	 */
	private void drawCorners(Canvas canvas, Rect frame) {
		// Opaque white paint for the corners
		paint.setColor(Color.WHITE);
		paint.setAlpha(255);

		// Load the four corner bitmaps
		Resources resources = getResources();
		Bitmap cornerTopLeft = BitmapFactory.decodeResource(resources,
				R.drawable.scan_corner_top_left);
		Bitmap cornerTopRight = BitmapFactory.decodeResource(resources,
				R.drawable.scan_corner_top_right);
		Bitmap cornerBottomLeft = BitmapFactory.decodeResource(resources,
				R.drawable.scan_corner_bottom_left);
		Bitmap cornerBottomRight = BitmapFactory.decodeResource(resources,
				R.drawable.scan_corner_bottom_right);

		// Draw the four corners
		canvas.drawBitmap(cornerTopLeft, frame.left + cornerMargin,
				frame.top + cornerMargin, paint);
		canvas.drawBitmap(cornerTopRight,
				frame.right - cornerMargin
						- cornerTopRight.getWidth(), frame.top + cornerMargin, paint);
		// The +2 moves the bottom corners 2 px further down.
		canvas.drawBitmap(
				cornerBottomLeft,
				frame.left + cornerMargin,
				frame.bottom - cornerMargin
						- cornerBottomLeft.getHeight() + 2, paint);
		canvas.drawBitmap(
				cornerBottomRight,
				frame.right - cornerMargin
						- cornerBottomRight.getWidth(), frame.bottom
						- cornerMargin - cornerBottomRight.getHeight() + 2, paint);

		// The corner bitmaps are decoded and recycled on every draw, after drawing, so none is
		// held between frames.
		cornerTopLeft.recycle();
		cornerTopRight.recycle();
		cornerBottomLeft.recycle();
		cornerBottomRight.recycle();
	}

	/**
	 * Clears and recycles the result bitmap
	 */
	public void clearResultBitmap() {
		// The field is nulled before recycling, so a later draw never touches the recycled bitmap.
		// Callers must not reuse a bitmap after clearing.
		Bitmap barcode = resultBitmap;
		resultBitmap = null;
		if (barcode != null) {
			barcode.recycle();
		}
		invalidate();
	}

	/**
	 * Indicates that the arrival of the scan results
	 */
	public void setResultBitmap(Bitmap barcode) {
		this.resultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		List<ResultPoint> points = possibleResultPoints;
		synchronized (points) {
			points.add(point);
			int size = points.size();
			if (size > MAX_RESULT_POINTS) {
				// Trim it
				points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
			}
		}
	}

	/**
	 * Converting dp to px Easy Operation
	 * 
	 * @param context
	 * @param dp
	 *            a DP value
	 * @return equals the dp of px
	 */
	public int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel. At density 1.5, 20 dp gives 30 px and 3 dp gives 5 px.
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

}
