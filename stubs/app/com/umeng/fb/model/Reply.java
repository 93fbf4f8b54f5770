package com.umeng.fb.model;

/**
 * Stands in for the Umeng feedback SDK's Reply: one message of a conversation.
 */
public class Reply {

    public final String content;

    public Reply(String content) {
        this.content = content;
    }
}
