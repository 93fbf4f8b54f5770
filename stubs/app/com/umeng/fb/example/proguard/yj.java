package com.umeng.fb.example.proguard;

import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Stands in for the RootTools facade of the RootShell library (its obfuscated name here is yj),
 * over the root shell stand-in com.stericson.RootShell.execution.Shell, which runs nothing and
 * grants su only when its setting says so.
 */
public class yj {

    /**
     * isRootAvailable: su is on the device.
     */
    public static boolean j() {
        return Shell.isRootAvailable();
    }

    /**
     * isAccessGiven: su is granted to the app.
     */
    public static boolean h() {
        return Shell.isAccessGiven();
    }

    /**
     * getShell(root): a root shell is refused unless su is granted.
     */
    public static Shell b(boolean root) throws IOException, TimeoutException, RootDeniedException {
        if (root && !Shell.isAccessGiven()) {
            throw new RootDeniedException("Root Access Denied");
        }
        return new Shell();
    }

    /**
     * getShell(root, timeout).
     */
    public static Shell a(boolean root, int timeout) throws IOException, TimeoutException, RootDeniedException {
        return b(root);
    }

    /**
     * runShellCommand: adds the command to the shell.
     */
    public static void a(Shell shell, Command command) throws IOException {
        shell.add(command);
    }
}
