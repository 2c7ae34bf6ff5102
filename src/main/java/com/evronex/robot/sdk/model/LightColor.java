/*
 * Maps four light colors to fixed integer codes, returned by getColor.
 */
package com.evronex.robot.sdk.model;

public enum LightColor {

    /**
     * 红
     */
    Red(1),
    /**
     * 绿
     */
    Green(3),
    /**
     * 蓝
     */
    Blue(4),
    /**
     * 黄
     */
    Yellow(5);

    private int value;

    LightColor(int value) {
        this.value = value;
    }

    /**
     * The codes skip 2, so Green returns 3 while its ordinal is 1.
     */
    public final int getColor() {
        return value;
    }

}
