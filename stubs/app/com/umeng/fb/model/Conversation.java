package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Umeng feedback SDK's Conversation, kept in memory. A sync "sends" the user
 * replies added since the last sync (there is no service, so none is lost and no developer reply
 * ever comes) and reports them to the next listener given.
 */
public class Conversation {

    private final List<Reply> replies = new ArrayList<Reply>();
    private final List<Reply> unsent = new ArrayList<Reply>();
    private final List<Reply> unreported = new ArrayList<Reply>();

    public synchronized void addUserReply(String content) {
        Reply reply = new Reply(content);
        replies.add(reply);
        unsent.add(reply);
    }

    public synchronized List<Reply> getReplyList() {
        return new ArrayList<Reply>(replies);
    }

    public void sync(SyncListener listener) {
        List<Reply> sent;
        synchronized (this) {
            unreported.addAll(unsent);
            unsent.clear();
            if (listener == null) {
                return;
            }
            sent = new ArrayList<Reply>(unreported);
            unreported.clear();
        }
        listener.onSendUserReply(sent);
        listener.onReceiveDevReply(new ArrayList<Reply>());
    }
}
