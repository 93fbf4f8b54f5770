/*
 * Builds a tab strip that tracks a ViewPager. setViewPager makes one tab per adapter page and
 * installs TabPageListener on the pager. Each pager event first updates the strip and is then
 * forwarded to the listener given to setOnPageChangeListener. Scroll events set currentPosition
 * and currentPositionOffset, which onDraw uses to slide the indicator between two tabs while the
 * strip scrolls to follow. Selection events recolour the tab titles.
 */
package com.synero.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.store.R;

/**
 * One tab per page of the pager, titled by the adapter's page titles, with an indicator under
 * the current tab. Tapping a tab shows its page; page changes go on to the listener set here.
 */
public class PagerSlidingTabStripNative extends HorizontalScrollView {

	/**
	 * Null until setViewPager; the strip only reads pages and titles from it.
	 */
	ViewPager pager;
	private final LinearLayout tabsContainer;
	/**
	 * Read at every event, so it may be set before or after setViewPager. When it is null, events
	 * are not forwarded.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	private int currentPosition;
	/**
	 * How far the pager is from currentPosition's page toward the next one, 0 to just under 1.
	 */
	private float currentPositionOffset;
	private final Paint rectPaint = new Paint();
	private final int indicatorColor;
	private final int underlineColor;
	private final int indicatorHeight;
	private final int underlineHeight;
	private final int tabPadding;
	private final boolean shouldExpand;

	public PagerSlidingTabStripNative(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStripNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport lets the tab row stretch to the strip's width so weighted tabs can share
		// it. setWillNotDraw(false) is needed for onDraw to run in this container.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float dp = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xff2196f3);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1a000000);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, (int) (3 * dp));
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, (int) (1 * dp));
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, (int) (16 * dp));
		// When true, each tab gets width 0 and weight 1, so all tabs share the width equally. When
		// false, tabs wrap their titles and the strip can scroll.
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, true);
		a.recycle();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces the pager's listener, so outside code gets page events through
		// setOnPageChangeListener.
		pager.setOnPageChangeListener(new TabPageListener());
		// Clears the tabs of an earlier call, so calling this again rebuilds the strip.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new TabClickListener(this, i));
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Starts the indicator under the pager's current page with no offset, before any scroll
		// event arrives.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		updateTabColors(currentPosition);
		invalidate();
	}

	private void updateTabColors(int selected) {
		// The selected tab takes the indicator colour and every other tab is grey.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? indicatorColor : 0xff666666);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without tabs, getChildAt would return null below.
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		int height = getHeight();
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Moves both edges the same fraction of the way to the next tab's edges. For example, tab
		// 0 at 0..100, tab 1 at 100..250 and an offset of 0.4 give an indicator from 40 to 160.
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += currentPositionOffset * (next.getLeft() - left);
			right += currentPositionOffset * (next.getRight() - right);
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
	}

	private class TabPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Ignores positions past the last tab, so currentPosition always indexes an existing
			// tab.
			if (position < tabsContainer.getChildCount()) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				View tab = tabsContainer.getChildAt(position);
				// Keeps the moving point about a third of the strip's width from its left edge.
				// HorizontalScrollView clamps the scroll to its content.
				scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
				invalidate();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Titles change colour only on selection, not while a swipe is in progress.
			updateTabColors(position);
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
