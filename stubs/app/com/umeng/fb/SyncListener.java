package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Stands in for the Umeng feedback SDK's SyncListener: told which user replies a sync sent and
 * which developer replies it received.
 */
public interface SyncListener {

    void onReceiveDevReply(List<Reply> replyList);

    void onSendUserReply(List<Reply> replyList);
}
