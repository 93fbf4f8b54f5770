/*
 * Draws an arc gauge with its gap at the bottom. The constructor reads every look from XML
 * attributes, with defaults scaled by screen density. setProgress clamps the value and asks for a
 * redraw. onDraw paints a full background arc, then the finished arc over it from the same start
 * angle, then the texts, all inside the largest square that fits the view.
 */
package com.synero.store.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.synero.store.R;

/**
 * An open arc gauge: the finished part of the arc shows progress out of max, the number and its
 * suffix sit in the middle, the bottom text under it.
 */
public class ArcProgress extends View {

	/**
	 * The XML value is stored as given; only setProgress clamps it to 0..max.
	 */
	private int progress;
	private final int max;
	private final float arcAngle;
	private final float strokeWidth;
	private final int finishedColor;
	private final int unfinishedColor;
	private final float textSize;
	private final int textColor;
	private final String suffixText;
	private final float suffixTextSize;
	private final String bottomText;
	private final float bottomTextSize;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();

	public ArcProgress(Context context) {
		this(context, null);
	}

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcProgress);
		progress = a.getInt(R.styleable.ArcProgress_arc_progress, 0);
		// Kept at least 1 so that progress / max in onDraw never divides by zero and setProgress
		// never clamps to a range below 0.
		max = Math.max(1, a.getInt(R.styleable.ArcProgress_arc_max, 100));
		arcAngle = a.getFloat(R.styleable.ArcProgress_arc_angle, 288f);
		strokeWidth = a.getDimension(R.styleable.ArcProgress_arc_stroke_width, 4 * dp);
		finishedColor = a.getColor(R.styleable.ArcProgress_arc_finished_color, 0xffffffff);
		unfinishedColor = a.getColor(R.styleable.ArcProgress_arc_unfinished_color, 0x66ffffff);
		textSize = a.getDimension(R.styleable.ArcProgress_arc_text_size, 36 * dp);
		textColor = a.getColor(R.styleable.ArcProgress_arc_text_color, 0xffffffff);
		String suffix = a.getString(R.styleable.ArcProgress_arc_suffix_text);
		suffixText = suffix == null ? "%" : suffix;
		suffixTextSize = a.getDimension(R.styleable.ArcProgress_arc_suffix_text_size, 15 * dp);
		bottomText = a.getString(R.styleable.ArcProgress_arc_bottom_text);
		bottomTextSize = a.getDimension(R.styleable.ArcProgress_arc_bottom_text_size, 10 * dp);
		a.recycle();
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// Inset by half the stroke on every side so the stroke's outer edge stays inside the
		// square.
		arcRect.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
		// Canvas angles run clockwise from 3 o'clock, so 270 is straight up and the arc is centred
		// on the top. With the default 288 degrees it starts at 126 and ends at 54, which leaves a
		// 72-degree gap centred on the bottom.
		float startAngle = 270 - arcAngle / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(unfinishedColor);
		canvas.drawArc(arcRect, startAngle, arcAngle, false, paint);
		paint.setColor(finishedColor);
		// The sweep scales with progress / max. For example, progress 50 with max 100 and arcAngle
		// 288 sweeps 144 degrees, half the arc.
		canvas.drawArc(arcRect, startAngle, arcAngle * progress / max, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		String text = String.valueOf(progress);
		float textWidth = paint.measureText(text);
		// Puts the baseline a third of the text size below the centre, so the digits sit roughly
		// centred vertically.
		float baseline = size / 2 + textSize / 3;
		canvas.drawText(text, (size - textWidth) / 2, baseline, paint);
		paint.setTextSize(suffixTextSize);
		// The suffix starts 2 px right of the number's right edge and is raised by 0.4 of the
		// number's text size.
		canvas.drawText(suffixText, (size + textWidth) / 2 + 2, baseline - textSize * 0.4f, paint);
		if (bottomText != null) {
			paint.setTextSize(bottomTextSize);
			// Centred horizontally and placed above the bottom edge by the stroke width plus half
			// its own size, which puts it in the arc's gap.
			canvas.drawText(bottomText, (size - paint.measureText(bottomText)) / 2,
					size - strokeWidth - bottomTextSize / 2, paint);
		}
	}
}
