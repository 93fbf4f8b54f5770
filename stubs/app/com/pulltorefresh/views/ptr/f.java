package com.pulltorefresh.views.ptr;

import android.view.View;

/**
 * Stands in for the pull-to-refresh library's PtrHandler (its obfuscated name here is f).
 */
public interface f {

    /**
     * onRefreshBegin: the pull was released past the threshold; the handler loads and then calls
     * the layout's d() (refreshComplete).
     */
    void a(c frame);

    /**
     * checkCanDoRefresh: whether a pull may start now.
     */
    boolean a(c frame, View content, View header);
}
