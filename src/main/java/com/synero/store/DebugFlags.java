/*
 * Holds a compile-time debug switch that is currently turned off.
 */
package com.synero.store;

public final class DebugFlags {
    public final static boolean debug = false;

}
