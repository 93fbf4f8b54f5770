package com.synero.store.notificationmanage;

import android.content.Intent;

/**
 * A button of a notification's content view: the view id and the broadcast its click sends. Also
 * holds the actions that NotificationHelper sends to NotificationHandleReceiver.
 */
public class NotificationAction {

	public final static String ACTION_UPDATE_APPS = "action.2345.updateapps.fromnotification";

	public final static String ACTION_UPDATE_ALL_APPS = "action.2345.updateallapps.fromnotification";

	public final static String ACTION_SPEED = "action.2345.speed.fromnotification";

	public final static String ACTION_SELF_UPDATE_DIALOG = "action.2345.update2345.dialog.fromnotification";

	public final static String ACTION_SELF_UPDATE_DOWNLOAD = "action.2345.update2345.download.fromnotification";

	public final static String ACTION_DOWNLOADS = "action.2345.update2345.down.fromnotification";

	public int viewId;

	public Intent intent;

	public NotificationAction(int viewId, Intent intent) {
		this.viewId = viewId;
		this.intent = intent;
	}
}
