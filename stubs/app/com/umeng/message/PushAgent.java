package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stands in for the Umeng push SDK's PushAgent. No push service runs here: the agent keeps what
 * the app sets (on/off, the no-disturb hours, the message and click handlers), and
 * dispatchCustomMessage hands a message to the message handler as the service would.
 */
public class PushAgent {

    private static PushAgent instance;

    private Context context;
    private boolean enabled;
    private int[] noDisturbMode;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbMode = new int[] { startHour, startMinute, endHour, endMinute };
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    /**
     * A custom message arriving: it reaches the message handler only while push is enabled.
     */
    public boolean dispatchCustomMessage(UMessage msg) {
        if (!enabled || messageHandler == null) {
            return false;
        }
        messageHandler.dealWithCustomMessage(context, msg);
        return true;
    }
}
