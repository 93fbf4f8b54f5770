/*
 * Handles the clear event from the receive history list by showing the no-downloading view and
 * wiring its finish button to go home.
 */
package com.synero.store.ui.fragment;

import android.view.View;
import android.widget.Button;

import com.synero.store.R;
import com.umeng.fb.example.proguard.ReceiverHistoryAdapter;

class NoDownloadingCallback implements ReceiverHistoryAdapter.ClearHistoryListener {
    final ReceiverFileFragment fragment;

    NoDownloadingCallback(ReceiverFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClear() {
        // Each clear attaches a new listener, which replaces the earlier one because a view keeps
        // a single click listener.
        fragment.noDownloadingView.setVisibility(View.VISIBLE);
        //“完成”按钮
        Button finishButton = (Button) fragment.rootView.findViewById(R.id.bt_finish_no_downloading);
        //给“完成”按钮添加点击事件监听器
        finishButton.setOnClickListener(new NoDownloadingClickListener(this));
    }
}
