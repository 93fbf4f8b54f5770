package com.stericson.RootShell.execution;

/**
 * Stands in for the RootShell library's Command: an id and the command lines, with the
 * callbacks (obfuscated names as the app calls them) a(id, exitCode) = commandCompleted,
 * a(id, line) = commandOutput, b(id, reason) = commandTerminated. The defaults do nothing.
 */
public class Command {

    final int id;
    final String[] command;

    public Command(int id, String... command) {
        this.id = id;
        this.command = command;
    }

    public void a(int id, int exitCode) {
    }

    public void a(int id, String line) {
    }

    public void b(int id, String reason) {
    }
}
