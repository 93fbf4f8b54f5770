package com.umeng.fb.model;

/**
 * Stands in for the Umeng feedback SDK's Reply: one message of a conversation.
 */
public class Reply {

    public static final String TYPE_USER_REPLY = "user_reply";

    public final String content;
    public final String type;
    public final long created_at;

    public Reply(String content, String type) {
        this.content = content;
        this.type = type;
        this.created_at = System.currentTimeMillis();
    }
}
