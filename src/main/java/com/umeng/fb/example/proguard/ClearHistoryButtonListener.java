/*
 * Clears every saved search term when clicked, then rebuilds the list through the adapter's
 * notifyDataSetChanged, which reloads from the now-empty store and so drops the clear row too, and
 * finally hides the keyboard using the adapter's list view.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

import com.synero.store.util.KeyboardUtil;

class ClearHistoryButtonListener implements View.OnClickListener {

    final SearchHistoryAdapter adapter;

    ClearHistoryButtonListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // 删除所有历史
        SearchHistoryStore.getInstance().deleteAll();

        // 刷新列表
        adapter.notifyDataSetChanged();

        //キーボードを隠す
        KeyboardUtil.hideKeyboard(adapter.listView);
    }
}
