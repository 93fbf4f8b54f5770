package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

/**
 * Stands in for the Umeng feedback SDK's FeedbackAgent. There is no feedback service here: the
 * conversation and the user info stay in memory for as long as the agent lives.
 */
public class FeedbackAgent {

    private final Conversation defaultConversation = new Conversation();
    private UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    /**
     * The stand-in adds no welcome reply, so there is none to remove.
     */
    public void removeWelcomeInfo() {
    }

    public void sync() {
        defaultConversation.sync(null);
    }

    public Conversation getDefaultConversation() {
        return defaultConversation;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The user info is kept by setUserInfo; there is no server to update.
     */
    public void updateUserInfo() {
    }
}
