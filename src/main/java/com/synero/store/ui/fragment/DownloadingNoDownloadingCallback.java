/*
 * Handles the empty event from the downloading list by showing the fragment's empty view and
 * wiring that view's finish button to leave for the home tab.
 */
package com.synero.store.ui.fragment;

import android.view.View;
import android.widget.Button;

import com.synero.store.R;
import com.umeng.fb.example.proguard.EssentialExpandableAdapter;

class DownloadingNoDownloadingCallback implements EssentialExpandableAdapter.OnEmptyListener {
    final DownloadingFragment fragment;

    DownloadingNoDownloadingCallback(DownloadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmpty() {
        // Each empty event attaches a new listener to the finish button, which replaces the old
        // one because a view holds a single click listener.
        fragment.emptyView.setVisibility(View.VISIBLE);
        //“完成”按钮
        Button finishButton = (Button) fragment.contentView.findViewById(R.id.bt_finish_no_downloading);
        //给“完成”按钮添加点击事件监听器
        finishButton.setOnClickListener(new DownloadingNoDownloadingClickListener(this));
    }
}
