/*
 * Extends TextView only to report focus at all times.
 */
package com.synero.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context) {
		super(context);
	}

	/**
	 * TextView runs its marquee scrolling only while focused or selected, so this keeps the
	 * marquee moving without real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
