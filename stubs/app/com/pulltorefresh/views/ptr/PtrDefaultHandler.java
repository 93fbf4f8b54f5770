package com.pulltorefresh.views.ptr;

import android.view.View;

/**
 * Stands in for the pull-to-refresh library's PtrDefaultHandler:
 * only its static check is used.
 */
public class PtrDefaultHandler {

    /**
     * True when the content is scrolled to its top.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
