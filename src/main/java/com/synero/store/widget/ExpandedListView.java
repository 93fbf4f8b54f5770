/*
 * Makes a ListView measure tall enough for all its rows, so it can sit inside a scrolling parent
 * and show every item without scrolling itself.
 */
package com.synero.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandedListView extends ListView {

	public ExpandedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandedListView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大可用高度测量，使列表展开显示全部条目
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>> 2,
				MeasureSpec.AT_MOST);
		// Shifting right by two keeps the size within the 30 bits a MeasureSpec leaves beside its
		// mode bits. The width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
