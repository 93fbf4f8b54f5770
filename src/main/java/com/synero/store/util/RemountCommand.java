package com.synero.store.util;

import com.stericson.RootShell.execution.Command;

/**
 * Command subclass whose overrides all defer to the superclass, so it behaves exactly like
 * Command. uninstallWithRoot uses it for the remount step.
 */
class RemountCommand extends Command{
	RemountCommand(int id, String... command){
		super(id, command);
	}
	@Override
	public void a(int id, int exitCode) {
		super.a(id, exitCode);
	}
	@Override
	public void a(int id, String line) {
		super.a(id, line);
	}
	@Override
	public void b(int id, String message) {
		super.b(id, message);
	}
	
}
