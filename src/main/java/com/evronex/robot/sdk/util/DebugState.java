package com.evronex.robot.sdk.util;

/**
 * Static counters that the code reads; also the error an invalid frame throws, with its close code.
 */
public class DebugState extends Exception {

    public static int counter;
    public static int count;

    public DebugState(int code, String message) {
        super(code + ": " + message);
    }
}
