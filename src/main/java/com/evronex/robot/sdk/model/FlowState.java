/*
 * Holds one static int that every user of the class reads and writes in common.
 */
package com.evronex.robot.sdk.model;

public final class FlowState {

    public static int value;
}
