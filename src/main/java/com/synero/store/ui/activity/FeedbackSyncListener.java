/*
 * Sync callback for the feedback SDK whose send and receive hooks are empty, so synced replies
 * produce no change on this screen.
 */
package com.synero.store.ui.activity;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedbackSyncListener implements SyncListener {

    final FeedbackActivity activity;
    
    FeedbackSyncListener(final FeedbackActivity activity) {
      this.activity = activity;
    }
    

	public void onSendUserReply(List<Reply> replyList) {
	}

	public void onReceiveDevReply(List<Reply> replyList) {
	}
}
