package com.umeng.fb.example.proguard;

import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Stands in for the RootTools facade of the RootShell library,
 * over the root shell stand-in com.stericson.RootShell.execution.Shell, which runs nothing and
 * grants su only when its setting says so.
 */
public class RootTools {

    /**
     * su is on the device.
     */
    public static boolean isRootAvailable() {
        return Shell.isRootAvailable();
    }

    /**
     * su is granted to the app.
     */
    public static boolean isAccessGiven() {
        return Shell.isAccessGiven();
    }

    /**
     * A root shell is refused unless su is granted.
     */
    public static Shell getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
        if (root && !Shell.isAccessGiven()) {
            throw new RootDeniedException("Root Access Denied");
        }
        return new Shell();
    }

    /**
     * The timeout is not used: the stand-in shell answers at once.
     */
    public static Shell getShell(boolean root, int timeout) throws IOException, TimeoutException, RootDeniedException {
        return getShell(root);
    }

    /**
     * Adds the command to the shell.
     */
    public static void runShellCommand(Shell shell, Command command) throws IOException {
        shell.add(command);
    }
}
