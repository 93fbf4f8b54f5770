/*
 * Shell command carrying the rm step of PackageUtils.uninstallWithRoot; each callback only
 * forwards to the RootShell Command base, so it behaves as a plain Command.
 */
package com.synero.store.util;

import com.stericson.RootShell.execution.Command;

class DeleteCommand extends Command{
	DeleteCommand(int id, String... command){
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
