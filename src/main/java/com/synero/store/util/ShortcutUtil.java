/*
 * Adds and removes home screen shortcuts by sending launcher broadcasts. Both methods carry the
 * shortcut name and a launch intent built the same way for the target activity, so a removal
 * describes the shortcut with the same name and intent that its addition used.
 */
package com.synero.store.util;

import android.content.Context;
import android.content.Intent;

/**
 * Adds and removes home screen shortcuts through the launcher's shortcut broadcasts.
 */
public class ShortcutUtil {
	private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	private static Intent launchIntent(Context context, Class<?> target) {
		// An explicit intent for the target class with MAIN and LAUNCHER, the same form the
		// launcher uses to start an app's entry activity.
		Intent intent = new Intent(context, target);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		return intent;
	}

	public static void addShortcut(Context context, Class<?> target, String name, int iconRes) {
		Intent shortcut = new Intent(ACTION_INSTALL);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// false asks the launcher not to add a second shortcut when one with this name already
		// exists.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, target));
		// The icon is passed as a resource reference in this app's package, resolved through the
		// context, and not as a bitmap.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(shortcut);
	}

	public static void removeShortcut(Context context, Class<?> target, String name) {
		Intent shortcut = new Intent(ACTION_UNINSTALL);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, target));
		context.sendBroadcast(shortcut);
	}
}
