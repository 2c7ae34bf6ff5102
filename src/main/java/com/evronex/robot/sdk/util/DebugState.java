package com.evronex.robot.sdk.util;

/**
 * Static counters that the code reads.
 */
public class DebugState {

    public static int counter;
    public static int count;
}
