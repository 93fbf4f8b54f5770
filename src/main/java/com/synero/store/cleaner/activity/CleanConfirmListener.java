/*
 * Confirm handler that closes its dialog and runs the activity's APK scan and large-file scan. It
 * then shows a toast for each of CleanActivity's static result lists that is empty.
 */
package com.synero.store.cleaner.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.synero.store.util.CommonUtils;

final class CleanConfirmListener implements OnClickListener {
	final CleanActivity activity;
	private final Dialog dialog ;

	CleanConfirmListener(CleanActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View clk) {
		this.dialog.cancel();
		activity.scanApkFiles();
		activity.scanBigFiles();
		
		// The two checks are independent, so both toasts appear when both static lists are empty.
		if (CleanActivity.apkFiles.size() == 0){
			CommonUtils.showShortToast(activity, "您的系统很干净，没有找到可清理的App安装包");
		}
		if (CleanActivity.bigFiles.size() == 0){
			CommonUtils.showShortToast(activity, "您的系统很干净，没有找到大于10M的文件");
		}
	}
}
