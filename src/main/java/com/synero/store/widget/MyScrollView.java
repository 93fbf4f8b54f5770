/*
 * Makes a horizontal scroll view page through the children of its single child container. On
 * measure it records the left edges of those children as page offsets, once. When a touch ends, it
 * reports a tap on the page under the scroll position, or, after a drag longer than a sixth of the
 * width, moves one page forward or back with wrap-around, and otherwise snaps back to the current
 * page. Page changes go to the change listener, which must be set before any page change because
 * it is called without a null check.
 */
package com.synero.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class MyScrollView extends HorizontalScrollView {

	private int pageCount = 0;
	private ViewGroup contentView = null;

	private int touchDownX = 0;

	private int currentPage = 0;
	private ArrayList<Integer> pageOffsets = new ArrayList<Integer>();

	private OnPageClickListener clickListener;
	private OnPageChangeListener pageChangeListener;

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		disableScrollBar();
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		disableScrollBar();
	}

	public MyScrollView(Context context) {
		super(context);
		disableScrollBar();
	}

	private void disableScrollBar() {
		this.setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updatePageOffsets();
	}

	public void updatePageOffsets() {
		this.contentView = (ViewGroup) this.getChildAt(0);
		if (this.contentView != null) {
			this.pageCount = this.contentView.getChildCount();

			// Offsets are built only while the list is empty, so later layout changes do not
			// update them.
			if (pageOffsets.size() == 0) {
				for (int i = 0; i < this.pageCount; i++) {
					int currentOffset = this.contentView.getChildAt(i)
							.getLeft();
					// A child with width counts as a page if its left edge is under 1, or above
					// 250 and more than 250 past the last offset kept: lefts 0, 200, 480 and 960
					// give offsets 0, 480 and 960.
					if (this.contentView.getChildAt(i).getWidth() > 0) {
						if (currentOffset > 250
								&& currentOffset
										- pageOffsets.get(pageOffsets.size() - 1) > 250) {
							pageOffsets.add(currentOffset);
						} else if (currentOffset < 1) {
							pageOffsets.add(currentOffset);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchDownX = (int)event.getX();
			return super.onTouchEvent(event);

		case MotionEvent.ACTION_UP:
			// Less than 5 pixels of movement counts as a tap.
			if (Math.abs((int)event.getX() - this.touchDownX) < 5
					&& this.clickListener != null) {
				int i = 0;
				// Picks the first offset not below the scroll position: with offsets 0, 480, 960
				// and scrollX 300, the tap reports page 1.
				for (; i < pageOffsets.size(); i++) {
					if (this.getScrollX() > pageOffsets.get(i)) {
						continue;
					}
					break;
				}
				// 未找到对应页时视为第一页
				if (i >= pageOffsets.size()) {
					i = 0;
				}
				this.clickListener.onPageClick(i);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			break;

		default:
			return super.onTouchEvent(event);
		}

		// Up and cancel both reach here and end the gesture with a page move or a snap, consuming
		// the event.
		if (Math.abs(event.getX() - this.touchDownX) > this.getWidth() / 6) {
			if (event.getX() - this.touchDownX > 0) {
				scrollToPreviousPage();
			} else {
				scrollToNextPage();
			}
		} else {
			snapToCurrentPage();
		}
		return true;
	}

	private void snapToCurrentPage() {
		if (this.currentPage <= pageOffsets.size() - 1) {
			this.smoothScrollTo(pageOffsets.get(this.currentPage), 0);
		}
	}

	private void scrollToNextPage() {
		if (pageOffsets.size() > 1) {
			if (this.currentPage < pageOffsets.size() - 1) {
				this.currentPage++;
				this.smoothScrollTo(pageOffsets.get(this.currentPage), 0);
				this.pageChangeListener.onPageChanged(this.currentPage);
			} else if (this.currentPage == pageOffsets.size() - 1) {
				// From the last page, a forward move wraps to page 0.
				this.currentPage = 0;
				if (pageOffsets.size() > 0) {
					this.smoothScrollTo(pageOffsets.get(0), 0);
					this.pageChangeListener.onPageChanged(this.currentPage);
				}
			}
		}
	}

	private void scrollToPreviousPage() {
		if (pageOffsets.size() > 1) {
			if (this.currentPage == 0) {
				this.currentPage = pageOffsets.size() - 1;
				this.smoothScrollTo(pageOffsets.get(pageOffsets.size() - 1), 0);
				this.pageChangeListener.onPageChanged(this.currentPage);
			} else if (this.currentPage > 0) {
				this.currentPage--;
				this.smoothScrollTo(pageOffsets.get(this.currentPage), 0);
				this.pageChangeListener.onPageChanged(this.currentPage);
			}
		}
	}

	public void nextPage() {
		scrollToNextPage();
	}

	public void previousPage() {
		scrollToPreviousPage();
	}

	public boolean scrollToPage(int page) {
		boolean done = false;
		// A positive page jumps without animation and returns true; page 0 only resets the index
		// and notifies without scrolling, returning false.
		if (page > 0 && page < pageOffsets.size()) {
			this.scrollTo(pageOffsets.get(page), 0);
			this.currentPage = page;
			this.pageChangeListener.onPageChanged(this.currentPage);
			done = true;
		} else if (page == 0 && page < pageOffsets.size()) {
			this.currentPage = 0;
			this.pageChangeListener.onPageChanged(this.currentPage);
		}
		return done;
	}

	public void setOnSimpleClickListener(OnPageClickListener l) {
		this.clickListener = l;
	}

	public void setonSimplePageChangeListener(OnPageChangeListener l) {
		this.pageChangeListener = l;
	}

	public interface OnPageClickListener {

		public void onPageClick(int page);
	}

	public interface OnPageChangeListener {

		public void onPageChanged(int page);
	}
}
