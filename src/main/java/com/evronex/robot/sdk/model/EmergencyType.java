/*
 * Pairs the two emergency states with integer codes 0 and 1, returned by getType.
 */
package com.evronex.robot.sdk.model;

public enum EmergencyType {

    /**
     * 急停
     */
    Stop(0),
    /**
     * 解除急停
     */
    Start(1);

    private int value;

    EmergencyType(int value) {
        this.value = value;
    }

    public final int getType() {
        return value;
    }

}
