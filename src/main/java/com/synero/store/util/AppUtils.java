package com.synero.store.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.stericson.RootShell.execution.Command;
import com.synero.store.model.AppItem;
import com.umeng.fb.example.proguard.RootTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Boot-start manager: the installed apps' receivers of BOOT_COMPLETED and switching them on/off.
 */
public class AppUtils {

	/**
	 * One item per boot receiver of a non-system app; checked when the receiver is enabled.
	 */
	public static List<AppItem> getStartupItems(Context context) {
		PackageManager pm = context.getPackageManager();
		List<AppItem> items = new ArrayList<AppItem>();
		List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED),
				PackageManager.GET_DISABLED_COMPONENTS);
		for (ResolveInfo info : receivers) {
			ApplicationInfo app = info.activityInfo.applicationInfo;
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			AppItem item = new AppItem();
			item.packageName = info.activityInfo.packageName;
			item.name = info.activityInfo.name;
			int state = pm.getComponentEnabledSetting(new ComponentName(item.packageName, item.name));
			item.checked = state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
					|| (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && info.activityInfo.enabled);
			items.add(item);
		}
		return items;
	}

	/**
	 * Enables or disables another app's receiver with pm through the root shell; false when su is
	 * not granted.
	 */
	public static boolean setStartupEnabled(Context context, boolean enable, String packageName, String name) {
		try {
			if (!ShellHelper.isRootAvailable()) {
				return false;
			}
			String cmd = (enable ? "pm enable " : "pm disable ") + shellQuote(packageName + "/" + name);
			RootTools.runShellCommand(RootTools.getShell(true), new Command(0, cmd));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static String shellQuote(String s) {
		return "'" + s.replace("'", "'\\''") + "'";
	}
}
