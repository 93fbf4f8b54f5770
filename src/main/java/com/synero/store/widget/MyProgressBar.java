/*
 * Turns a ProgressBar into a download button that shows a status label over a background. Each
 * setProgress call first runs setText, which picks the label and background id from the public
 * flags and the progress, and onDraw then paints that label centred in white. Callers set the
 * flags before calling setProgress, because changing a flag alone does not refresh the view.
 */
package com.synero.store.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.synero.store.R;

import java.text.DecimalFormat;

public class MyProgressBar extends ProgressBar {

	private Paint textPaint;
	private String text;
	/**
	 * State flags read by setText in the order waiting, continuing, updating, opening; the first
	 * one that is true wins over the progress value.
	 */
	public boolean continuing = false;
	public boolean updating = false;
	public boolean opening = false;
	public boolean waiting = false;
	DecimalFormat percentFormat = new DecimalFormat("0.0");

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
		setText(0);
		resetDrawables();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		setText(0);
		resetDrawables();
	}

	public MyProgressBar(Context context) {
		super(context);
		initPaint();
		setText(0);
		resetDrawables();
	}

	/**
	 * Background resource ids per state; resetDrawables sets the defaults and setDrawables can
	 * replace them.
	 */
	private int downloadDrawable;
	private int continueDrawable;
	private int waitingDrawable;
	private int openDrawable;
	private int updateDrawable;
	private int progressDrawable;
	private int installDrawable;

	private void resetDrawables() {
		continuing = false;
		downloadDrawable = R.drawable.pb_green;
		waitingDrawable = R.drawable.pb_green_light;
		openDrawable = R.drawable.pb_oriange;
		updateDrawable = R.drawable.pb_green;
		progressDrawable = R.drawable.pb_green_light;
		continueDrawable = R.drawable.pb_green_light;
		installDrawable = R.drawable.pb_green;
		this.percentFormat = new DecimalFormat("0.0");
	}

	/**
	 * A zero argument keeps the current id, so callers can change only some states.
	 */
	public void setDrawables(int download, int waiting, int open, int update,
			int progress, int continueDrawable, int install) {
		if (download != 0) {
			this.downloadDrawable = download;
		}
		if (waiting != 0) {
			this.waitingDrawable = waiting;
		}
		if (open != 0) {
			this.openDrawable = open;
		}
		if (update != 0) {
			this.updateDrawable = update;
		}
		if (progress != 0) {
			this.progressDrawable = progress;
		}
		if (continueDrawable != 0) {
			this.continueDrawable = continueDrawable;
		}
		if (install != 0) {
			this.installDrawable = install;
		}
	}

	@Override
	public void setProgress(int progress) {
		setText(progress);
		super.setProgress(progress);

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		int left = 0;
		int top = 0;
		// Text size is the view height divided by 1.8, truncated: a height of 36 gives size 20.
		textPaint
				.setTextSize((int) ((this.getHeight() / 1.8)));
		textPaint.getTextBounds(this.text, 0, this.text.length(), bounds);
		// Text bounds are measured relative to the drawing origin on the baseline, so subtracting
		// their centre from the view's centre puts the text's middle at the view's middle on both
		// axes.
		left = (this.getWidth()) / 2 - bounds.centerX();
		top = (this.getHeight()) / 2 - bounds.centerY();
		canvas.drawText(this.text, left, top, this.textPaint);
	}

	private static Bitmap scaleBitmap(Bitmap origin) {
		Matrix matrix = new Matrix();
		// Scales both axes by 0.7, so a 100 by 40 bitmap comes back as a 70 by 28 copy.
		matrix.postScale((float) 0.7, (float) 0.7);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
				origin.getHeight(), matrix, true);
		return newBM;
	}

	private void initPaint() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
	}

	private void setText(int progress) {
		if (waiting) {
			this.setBackgroundResource(waitingDrawable);
			text = "等 待";
			invalidate();
		} else if (continuing) {
			this.setBackgroundResource(continueDrawable);
			text = "继 续";
			invalidate();
		} else if (updating) {
			this.setBackgroundResource(updateDrawable);
			text = "更 新";
			invalidate();
		} else if (opening) {
			this.setBackgroundResource(openDrawable);
			text = "打 开";
			invalidate();
		} else if (progress < 0) {
			// Negative and zero progress both show the download label.
			text = "下 载";
			this.setBackgroundResource(downloadDrawable);
			invalidate();
		} else if (progress == 0) {
			text = "下 载";
			this.setBackgroundResource(downloadDrawable);
			invalidate();
		} else {
			// Progress becomes tenths of a percent: 537 of a max of 1000 gives 537, shown as
			// "53.7%", and 45 of 100 gives 450, shown as "45.0%".
			float percentfloat = progress * 1.0f / getMax() * 1000;
			// Exactly 1000, which is progress equal to max, shows the install label instead of a
			// percentage.
			if ((int) percentfloat == 1000) {
				this.setBackgroundResource(installDrawable);
				text = "安 装";
				invalidate();
			} else {
				this.setBackgroundResource(progressDrawable);
				text = percentFormat.format(percentfloat / 10f) + "%";
				invalidate();
			}
		}
	}
}
