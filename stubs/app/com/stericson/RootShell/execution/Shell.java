package com.stericson.RootShell.execution;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the RootShell library's Shell. It never runs a command on this machine: add
 * records the command's lines (getRecordedCommands) and completes it with exit code 0. Whether su
 * is there and granted is the system property "rootshell.su": "granted", "denied" (the default:
 * su is there but refused) or "absent".
 */
public class Shell {

    public static final String SU_PROPERTY = "rootshell.su";

    private static final List<String> recorded = new ArrayList<String>();

    public static boolean isRootAvailable() {
        return !"absent".equals(System.getProperty(SU_PROPERTY));
    }

    public static boolean isAccessGiven() {
        return "granted".equals(System.getProperty(SU_PROPERTY));
    }

    public static List<String> getRecordedCommands() {
        synchronized (recorded) {
            return new ArrayList<String>(recorded);
        }
    }

    public Command add(Command command) {
        synchronized (recorded) {
            for (String line : command.command) {
                recorded.add(line);
            }
        }
        command.commandCompleted(command.id, 0);
        return command;
    }
}
