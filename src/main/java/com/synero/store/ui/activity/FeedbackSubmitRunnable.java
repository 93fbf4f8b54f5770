/*
 * Runs after feedback is sent: it cancels the progress dialog, shows a short toast saying the
 * submission succeeded with thanks, and finishes FeedbackActivity.
 */
package com.synero.store.ui.activity;

import android.app.ProgressDialog;

import com.synero.store.util.CommonUtils;

class FeedbackSubmitRunnable implements Runnable {

    final FeedbackActivity activity;
    
    private final ProgressDialog dialog;
    
    FeedbackSubmitRunnable(final FeedbackActivity activity,final ProgressDialog dialog) {
      this.activity = activity;
      
      this.dialog = dialog;
    }
    

	public void run() {
		dialog.cancel();
		CommonUtils.showShortToast(activity, "提交成功,谢谢您的反馈!");
		activity.finish();
	}

}
