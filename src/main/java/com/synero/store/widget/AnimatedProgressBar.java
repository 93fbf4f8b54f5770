/*
 * setProgress clamps the value to 0..100 and sets targetProgress. It then replaces any running
 * animation with a 300 ms ProgressBarAnimation from currentProgress toward that target. onDraw
 * fills the bar's width in proportion to currentProgress over a background, and onProgressComplete
 * hides the view. The two progress fields and onProgressComplete are package-private, so the view
 * handed to ProgressBarAnimation exposes them within the package.
 */
package com.synero.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.synero.store.R;

/**
 * A thin page-load bar: setProgress animates the bar towards the new value; at 100 it hides.
 */
public class AnimatedProgressBar extends View {

	/**
	 * The percentage onDraw paints, 0..100; targetProgress is where the current animation should
	 * end.
	 */
	int currentProgress;
	int targetProgress;
	private final Paint progressPaint = new Paint();
	private final Paint backgroundPaint = new Paint();

	public AnimatedProgressBar(Context context) {
		this(context, null);
	}

	public AnimatedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimatedProgressBar);
		progressPaint.setColor(a.getColor(R.styleable.AnimatedProgressBar_progressColor, 0xff2196f3));
		backgroundPaint.setColor(a.getColor(R.styleable.AnimatedProgressBar_backgroundColor, 0));
		a.recycle();
	}

	public void setProgress(int progress) {
		progress = Math.max(0, Math.min(progress, 100));
		// A lower value than the last target restarts the bar from empty. For example, with a
		// target of 80, setProgress(10) resets currentProgress to 0 and animates from 0 to 10.
		if (progress < targetProgress) {
			// a new page started loading
			currentProgress = 0;
		}
		targetProgress = progress;
		// Shown again on each update, since reaching 100 can hide it through onProgressComplete.
		setVisibility(VISIBLE);
		// Stops the running animation first, so only one animation moves the bar at a time.
		clearAnimation();
		ProgressBarAnimation animation = new ProgressBarAnimation(this, currentProgress,
				targetProgress - currentProgress, targetProgress);
		animation.setDuration(300);
		startAnimation(animation);
	}

	void onProgressComplete() {
		setVisibility(GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
		// The product is divided by 100f, so a 300 px bar at 37 fills 111 px.
		canvas.drawRect(0, 0, getWidth() * currentProgress / 100f, getHeight(), progressPaint);
	}
}
