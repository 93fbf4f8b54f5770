/*
 * Clears every saved search term when clicked, then rebuilds the list through the adapter's
 * notifyDataSetChanged, which reloads from the now-empty store and drops the clear row, and hides
 * the keyboard using the list view.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

import com.synero.store.util.KeyboardUtil;

class ClearHistoryClickListener2 implements View.OnClickListener {

    final SearchHistoryAdapter adapter;

    ClearHistoryClickListener2(SearchHistoryAdapter adapter) {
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
