package com.pulltorefresh.views.ptr;

import android.view.View;

/**
 * Stands in for the pull-to-refresh library's PtrDefaultHandler (its obfuscated name here is b):
 * only its static check is used.
 */
public class b {

    /**
     * checkContentCanBePulledDown: true when the content is scrolled to its top.
     */
    public static boolean b(c frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
