/*
 * Runs a search for a saved term: it shows the result fragment, hands it the term, puts the term
 * in the input with the cursor at the end, closes the drop-down and sets the hint text.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

class SearchHistoryClickListener implements View.OnClickListener {

    private final String searchText;
    final SearchHistoryAdapter adapter;

    SearchHistoryClickListener(SearchHistoryAdapter adapter, String searchText) {
        this.adapter = adapter;
        // searchText must not be null, since its length is taken when clicked.
        this.searchText = searchText;
    }

    @Override
    public void onClick(View v) {
        //フラグメントを表示
        adapter.activity.showResultFragment();

        //検索指定の文字列
        adapter.activity.resultFragment.setFragmentName(searchText);

        //検索バーのテキストを変更
        adapter.searchInput.setText(searchText);
        // Places the cursor after the last character of the term.
        adapter.searchInput.setSelection(searchText.length());

        //サブメニューを消す
        adapter.searchInput.dismissDropDown();

        //ヒントを設定
        adapter.searchInput.setHint("请输入关键字搜软件、搜游戏...");
    }
}
