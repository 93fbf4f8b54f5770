/*
 * Carries out a confirmed clear-all of received files. It loads every stored record, and when the
 * dialog's checkbox is checked it deletes each file from disk and queues a media scan of its path.
 * It then deletes every record, refreshes the adapter, tells the clear listener and cancels the
 * dialog.
 */
package com.umeng.fb.example.proguard;

import android.app.Dialog;
import android.view.View;

import com.synero.service.util.MediaScanner;
import com.synero.store.model.ReceiverFile;

import java.io.File;
import java.util.List;

class DeleteAllClickListener implements View.OnClickListener {

    private final FileDeleteDialogView checker;
    private final Dialog dialog;
    final ReceiverHistoryAdapter adapter;

    DeleteAllClickListener(ReceiverHistoryAdapter adapter, FileDeleteDialogView checker, Dialog dialog) {
        this.adapter = adapter;
        this.checker = checker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        List<ReceiverFile> datas = ReceiverFileStore.getInstance().findAllNewestFirst();

        // An exception ends the loop early, so later files keep their disk copies, yet all records
        // are still deleted below.
        try {

            for (ReceiverFile file : datas) {
                File f = new File(file.filePath);

                // The checkbox is read again for each file but gives the same answer through the
                // loop.
                if (checker.isCheckBoxChecked()) {
                    //如果勾选，则删除sd卡上的文件
                    adapter.deleteFile(f);
                    // 通知系统将这些文件移除
                    new MediaScanner(adapter.context).enqueueScan(f.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the disk files were deleted.
        ReceiverFileStore.getInstance().deleteAll();

        // 刷新列表
        adapter.notifyDataSetChanged();

        // 通知监听器列表已清空
        if (adapter.clearListener != null) {
            adapter.clearListener.onClear();
        }

        // 隐藏对话框
        dialog.cancel();
    }
}
