package com.synero.store.util;

import com.stericson.RootShell.execution.Command;
import com.umeng.fb.example.proguard.yj;

/**
 * Runs one command in the device shell (as root on request) through the RootShell facade and
 * returns its exit code and output.
 */
public class ShellHelper {

	public static class CommandResult {
		public int exitCode = -1;
		public String output;
	}

	/**
	 * True when su is there and granted to the app.
	 */
	public static boolean isRootAvailable() {
		return yj.j() && yj.h();
	}

	public static CommandResult execute(String cmd, boolean asRoot, final boolean readOutput) {
		final CommandResult result = new CommandResult();
		final StringBuilder output = new StringBuilder();
		try {
			yj.a(yj.b(asRoot), new Command(0, cmd) {
				@Override
				public void a(int id, String line) {
					if (readOutput) {
						output.append(line).append('\n');
					}
				}

				@Override
				public void a(int id, int exitCode) {
					result.exitCode = exitCode;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		result.output = output.toString();
		return result;
	}
}
