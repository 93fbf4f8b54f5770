/*
 * Drives pull-to-refresh for the home recommend list. A pull may start only when the library's
 * default check allows it, and starting one asks the server for the next page.
 */
package com.synero.store.ui.fragment;

import android.view.View;

import com.umeng.fb.example.proguard.NetworkRequester;

import java.util.HashMap;
import java.util.Random;

class HomeRecommendRefreshHandler implements
        com.pulltorefresh.views.ptr.PtrHandler {
    final HomeRecommendFragment fragment;

    HomeRecommendRefreshHandler(HomeRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(com.pulltorefresh.views.ptr.PtrFrameLayout pullToRefreshLayout) {
        HashMap<String, String> query = new HashMap<>();
        // start is the count of apps already held, so each pull asks for the rows after them.
        query.put("start", Integer.toString(fragment.apps.size()));
        // limit is 3 or 4. With 20 apps loaded, the query is start=20 and limit=3 or 4.
        query.put("limit", Integer.toString(new Random().nextInt(2) + 3));
        // Ending the refresh is left to HomeRecommendRefreshRunnable.
        NetworkRequester.request(1011, "http://api.appmarket.example/api.php?ver=2.0&op=1", query, true);
    }

    @Override
    public boolean checkCanDoRefresh(com.pulltorefresh.views.ptr.PtrFrameLayout pullToRefresh, View childToScrollView, View contentView) {
        return com.pulltorefresh.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(pullToRefresh, childToScrollView, contentView);
    }
}
