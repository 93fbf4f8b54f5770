/*
 * Shell command carrying the remount step of PackageUtils.uninstallWithRoot; its three overrides
 * only call the RootShell Command base, adding no behaviour of their own.
 */
package com.synero.store.util;

import com.stericson.RootShell.execution.Command;

class RemountCommand extends Command{
	RemountCommand(int id, String... command){
		super(id, command);
	}
	@Override
	public void commandCompleted(int id, int exitCode) {
		super.commandCompleted(id, exitCode);
	}
	@Override
	public void commandOutput(int id, String line) {
		super.commandOutput(id, line);
	}
	@Override
	public void commandTerminated(int id, String message) {
		super.commandTerminated(id, message);
	}
	
}
