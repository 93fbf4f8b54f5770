/*
 * Carries out a confirmed delete of one received-file row. Clicks closer than 500 ms to the last
 * handled one, tracked in adapter.refreshTime, are ignored. Otherwise the group is collapsed and,
 * for an item of type 1, the disk file is deleted if the checkbox is checked, the record and list
 * entry are removed, and the clear listener is told when none remain. The dialog is cancelled in
 * every case.
 */
package com.umeng.fb.example.proguard;

import android.app.Dialog;
import android.view.View;

import com.synero.service.util.MediaScanner;
import com.synero.store.model.ReceiverFile;

import java.io.File;

class DeleteItemClickListener implements View.OnClickListener {

    private final ReceiverFile file;
    private final Dialog dialog;
    private final FileDeleteDialogView checker;
    /**
     * Index into adapter.items captured when the dialog was opened.
     */
    private final int position;
    final ReceiverHistoryAdapter adapter;

    DeleteItemClickListener(ReceiverHistoryAdapter adapter, int position, FileDeleteDialogView checker, ReceiverFile file, Dialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.checker = checker;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {

            // 500毫秒内的重复点击不处理
            if (System.currentTimeMillis() - adapter.refreshTime > 500) {
                // The time is stored before any work, so an exception below still blocks a second
                // tap. For example, a tap at 1000 ms and another at 1300 ms differ by 300, which
                // is not over 500, so the second only cancels the dialog.
                adapter.refreshTime = System.currentTimeMillis();
                int currentType = adapter.items.get(position).type;
                // 先将该group折叠
                try {
                    // A failed collapse is printed and ignored so deletion still goes on.
                    adapter.listView.collapseGroup(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 如果选中的正好是历史下载，就删除历史，否则不
                if (currentType == 1) {

                    // The disk file goes only when the box is checked. The record and the list
                    // entry are removed either way.
                    if (checker.isCheckBoxChecked()) {

                        //如果勾选，则删除sd卡上的文件
                        adapter.deleteFile(new File(file.filePath));
                        // 通知系统将这些文件移除
                        new MediaScanner(adapter.context).enqueueScan(file.filePath);

                    }
                    // 从数据库移除
                    ReceiverFileStore.getInstance().deleteById(file.id);

                    //从list移除
                    adapter.historyCount--;
                    // Removed after historyCount is decremented so the count test below sees the
                    // new value.
                    adapter.items.remove(position);

                    if (adapter.historyCount == 0) {
                        // When the last history item goes, the entry just before it goes as well.
                        // For example, with items A and B, position 1 and a count falling from 1
                        // to 0, B is removed and then A at index 0.
                        adapter.items.remove(position - 1);
                    }
                    // Only the type-1 branch refreshes the list; other types only collapse.
                    adapter.notifyDataSetChanged();
                }

                // 如果被删空了，通知监听器
                if (adapter.historyCount == 0) {
                    if (adapter.clearListener != null) {
                        adapter.clearListener.onClear();
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and the dialog below is still cancelled.
            e.printStackTrace();
        }

        // 隐藏对话框
        dialog.cancel();
    }
}
