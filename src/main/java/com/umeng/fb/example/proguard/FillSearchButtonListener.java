/*
 * Copies a saved search term into the search box without running a search: it sets the text, puts
 * the cursor after the last character and closes the drop-down.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

class FillSearchButtonListener implements View.OnClickListener {

    private final String searchText;
    final SearchHistoryAdapter adapter;

    FillSearchButtonListener(SearchHistoryAdapter adapter, String searchText) {
        this.adapter = adapter;
        // searchText must not be null, since its length is taken when clicked.
        this.searchText = searchText;
    }

    @Override
    public void onClick(View v) {
        //テキストを変更
        adapter.searchInput.setText(searchText);
        adapter.searchInput.setText(searchText);

        //カーソルを最後に
        adapter.searchInput.setSelection(searchText.length());

        //サブメニューを消す
        adapter.searchInput.dismissDropDown();
    }
}
