package com.umeng.fb.example.proguard;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.synero.store.statis.model.DevInfo;
import com.synero.store.statis.model.Event_log;
import com.synero.store.statis.model.JsonMsg;
import com.synero.store.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's usage reporter: the start, the usage events and the close each build the statistics
 * message (device info and the events so far) as JSON. The app names no statistics server, so
 * the message and the events are kept in memory for when one exists.
 */
public class StatReporter {

    private static final List<Event_log> pendingEvents = new ArrayList<Event_log>();
    private static String lastPayload;

    public static void reportStart(Context context) {
        buildPayload(context);
    }

    public static void reportEvents(Context context, List<Event_log> events) {
        synchronized (pendingEvents) {
            pendingEvents.addAll(events);
        }
        buildPayload(context);
    }

    public static void reportClose(Context context) {
        buildPayload(context);
    }

    private static List<Event_log> getPendingEvents() {
        synchronized (pendingEvents) {
            return new ArrayList<Event_log>(pendingEvents);
        }
    }

    private static void buildPayload(Context context) {
        JsonMsg msg = new JsonMsg();
        msg.dev_info = new DevInfo(Build.MODEL, "Android", Build.VERSION.RELEASE, null, null,
                PackageUtils.getVersionName(), getSimId(context));
        msg.event_log = getPendingEvents();
        lastPayload = JSON.toJSONString(msg);
    }

    private static String getSimId(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        } catch (Exception e) {
            // Without the phone-state permission the SIM stays unnamed.
            return null;
        }
    }
}
