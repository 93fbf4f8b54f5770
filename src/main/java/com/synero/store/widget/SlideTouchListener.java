/*
 * Decides, gesture by gesture, whether the pager's ancestors may take over a touch: mostly
 * horizontal movement keeps the touch in the pager, and mostly vertical movement releases it. It
 * keeps its running totals in the SlideShowView's fields. It always returns false, so the pager
 * still handles every event itself.
 */
package com.synero.store.widget;

import android.view.MotionEvent;
import android.view.View;

class SlideTouchListener implements View.OnTouchListener {

	final SlideShowView container;

	SlideTouchListener(SlideShowView container) {
		this.container = container;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event reaches the gesture detector first, so taps are reported whichever branch
		// runs below.
		container.getGestureDetector().onTouchEvent(event);
		final float x = event.getRawX();
		final float y = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			container.dragging = true;
			container.accumulatedX = container.accumulatedY = 0;
			container.touchStartX = x;
			container.touchStartY = y;
			// fall through: a press is handled like a move without distance
		case MotionEvent.ACTION_MOVE:
			// Distances are measured from the last anchor, which moves only while horizontal wins.
			// During a vertical drag each move adds its full distance from the old anchor. For
			// example, with anchor (0,0), moves to (5,20) then (6,30) give totals 5/20 and then
			// 11/50, and the parent stays allowed.
			float dX = Math.abs(x - container.touchStartX);
			float dY = Math.abs(y - container.touchStartY);
			container.accumulatedX += dX;
			container.accumulatedY += dY;
			float diff = container.accumulatedX - container.accumulatedY;
			// Equal totals count as horizontal, so the zero-distance pass from ACTION_DOWN always
			// blocks interception at the start.
			if (container.accumulatedX > container.accumulatedY || (Math.abs(container.accumulatedX-container.accumulatedY) < 0.00001f)) {
				container.disallowIntercept = true;
				container.touchStartX = x;
				container.touchStartY = y;
				v.getParent().requestDisallowInterceptTouchEvent(true); // disallow
																// parent
																// to intercept
																// touch events.
			} else {
				container.disallowIntercept = false;
				v.getParent().requestDisallowInterceptTouchEvent(false); // allow
																// parent to
																// intercept
																// touch events.
			}
			break;
		case MotionEvent.ACTION_UP:
			container.dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			// Releases the block only if the last move had set it.
			if (container.disallowIntercept) {
				v.getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		
		return false;
	}
}
