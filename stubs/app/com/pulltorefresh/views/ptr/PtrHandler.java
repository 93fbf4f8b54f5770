package com.pulltorefresh.views.ptr;

import android.view.View;

/**
 * Stands in for the pull-to-refresh library's PtrHandler.
 */
public interface PtrHandler {

    /**
     * The pull was released past the threshold; the handler loads and then calls
     * the layout's refreshComplete().
     */
    void onRefreshBegin(PtrFrameLayout frame);

    /**
     * Whether a pull may start now.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);
}
