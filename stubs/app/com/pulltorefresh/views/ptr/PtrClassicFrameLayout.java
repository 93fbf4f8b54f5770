package com.pulltorefresh.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the pull-to-refresh library's PtrClassicFrameLayout (the pull frame with the
 * classic "last updated" header). The stand-in draws no header; it keeps the object the last
 * update time is related to.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private Object lastUpdateTimeRelateObject;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateTimeRelateObject = object;
    }
}
