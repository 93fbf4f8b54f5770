package com.stericson.RootShell.execution;

/**
 * Stands in for the RootShell library's Command: an id and the command lines, with the
 * callbacks commandCompleted, commandOutput and commandTerminated. The defaults do nothing.
 */
public class Command {

    final int id;
    final String[] command;

    public Command(int id, String... command) {
        this.id = id;
        this.command = command;
    }

    public void commandCompleted(int id, int exitCode) {
    }

    public void commandOutput(int id, String line) {
    }

    public void commandTerminated(int id, String reason) {
    }
}
