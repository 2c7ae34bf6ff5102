/*
 * Gives ANDROID code 1 and CHASSIS code 2, returned by getType, and no constant uses 0.
 */
package com.evronex.robot.sdk.model;

public enum SerialType {

    ANDROID(1),
    CHASSIS(2);

    private int value;

    SerialType(int value) {
        this.value = value;
    }

    public final int getType() {
        return value;
    }

}
