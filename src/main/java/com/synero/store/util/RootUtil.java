package com.synero.store.util;

import com.stericson.RootShell.execution.Command;
import com.umeng.fb.example.proguard.RootTools;

/**
 * Root access check used before silent installs.
 */
public class RootUtil {

	/**
	 * Asks the root shell to make the app's apk readable; true when su was granted.
	 */
	public static boolean hasRootPermission(String packageCodePath) {
		try {
			if (!ShellHelper.isRootAvailable()) {
				return false;
			}
			RootTools.runShellCommand(RootTools.getShell(true), new Command(0, "chmod 644 " + packageCodePath));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
