/*
 * Moves an AnimatedProgressBar's drawn progress toward a target by writing the bar's
 * package-visible fields each frame. Signals the bar when the animation ends at full target.
 */
package com.synero.store.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressBarAnimation extends Animation {

		final AnimatedProgressBar bar;

		private final int fromProgress;
		private final int progressRange;
		private final int toProgress;

		ProgressBarAnimation(AnimatedProgressBar progressBar, int from, int range,int to) {
			super();
			bar = progressBar;
			fromProgress = from;
			progressRange = range;
			toProgress = to;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, final Transformation t) {
			// interpolatedTime runs from 0 to 1. For example, from 20 with range 50 at time 0.5
			// gives 20 + 25 = 45, which is drawn if toProgress is at least 45.
			final int interpolation = (int) (interpolatedTime * progressRange);
			final int progress = fromProgress + interpolation;

			if (progress <= toProgress) {
				bar.currentProgress = progress;
				bar.invalidate();
			}
			// Within 0.0005 of the end, and only for a target of 100 or more, the bar is told the
			// progress is complete.
			if ((1.0f - interpolatedTime) < 0.0005 && bar.targetProgress >= 100) {
				bar.onProgressComplete();
			}
		}

		@Override
		public boolean willChangeBounds() {
			return false;
		}
		
	}
