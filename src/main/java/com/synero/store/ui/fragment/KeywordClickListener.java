package com.synero.store.ui.fragment;

import android.view.View;
import android.widget.Button;

import com.synero.store.ui.activity.SearchActivity2;
import com.umeng.fb.example.proguard.SearchHistoryStore;

class KeywordClickListener implements View.OnClickListener {
    final SearchKeywordFragment fragment;
    private final Button button;

    KeywordClickListener(SearchKeywordFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    /**
     * The button's own text is the keyword, so the search, the input box and the SearchHistoryStore call all get
     * the same string.
     */
    @Override
    public void onClick(View v) {
        /* 显示搜索结果Fragment */
        SearchActivity2 activity = (SearchActivity2) fragment.getActivity();
        activity.showResultFragment();

        activity.resultFragment.setFragmentName(button.getText
                ().toString());

        activity.searchInput.setText(button.getText().toString());
        // Places the cursor at the end of the text.
        activity.searchInput.setSelection(button
                .getText().toString().length());

        /* 关闭下拉列表 */
        activity.searchInput.dismissDropDown();

        /* 重置搜索框的提示文字 */
        activity.searchInput.setHint("请输入关键字搜软件、搜游戏...");

        /* 添加到搜索历史 */
        SearchHistoryStore.getInstance().addIfAbsent(
                button.getText().toString());
        fragment.refreshCommentList();
    }
}
