/*
 * Gives the two jacking directions integer codes, UP as 0 and DOWN as 1, read through getType.
 */
package com.evronex.robot.sdk.model;

public enum JackType {

    /**
     * 抬升
     */
    UP(0),
    /**
     * 复位
     */
    DOWN(1);

    private int value;

    JackType(int value) {
        this.value = value;
    }

    public final int getType() {
        return value;
    }

}
