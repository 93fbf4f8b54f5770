package com.stericson.RootShell.exceptions;

/**
 * Stands in for the RootShell library's RootDeniedException: su was refused. With the root shell
 * stand-in (see com.stericson.RootShell.execution.Shell) this is the default.
 */
public class RootDeniedException extends Exception {

    public RootDeniedException(String message) {
        super(message);
    }
}
