/*
 * Maps three service nodes to integer codes 0 to 2, returned by getMode.
 */
package com.evronex.robot.sdk.model;

public enum ServiceNode {

    NATIONAL(0),
    GLOBAL(1),
    PRIVATE(2);

    private int value;

    ServiceNode(int value) {
        this.value = value;
    }

    public final int getMode() {
        return value;
    }

}
