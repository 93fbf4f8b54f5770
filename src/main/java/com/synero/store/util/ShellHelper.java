package com.synero.store.util;

import com.stericson.RootShell.execution.Command;
import com.umeng.fb.example.proguard.RootTools;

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
		return RootTools.isRootAvailable() && RootTools.isAccessGiven();
	}

	public static CommandResult execute(String cmd, boolean asRoot, final boolean readOutput) {
		final CommandResult result = new CommandResult();
		final StringBuilder output = new StringBuilder();
		try {
			RootTools.runShellCommand(RootTools.getShell(asRoot), new Command(0, cmd) {
				@Override
				public void commandOutput(int id, String line) {
					if (readOutput) {
						output.append(line).append('\n');
					}
				}

				@Override
				public void commandCompleted(int id, int exitCode) {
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
