/*
 * Assigns each motion command an integer code from 0 to 6, returned by getType.
 */
package com.evronex.robot.sdk.model;

public enum MotionType {

    /**
     * 前进
     */
    Forward(0),
    /**
     * 后退
     */
    Back(1),
    /**
     * 左转
     */
    TurnLeft(2),
    /**
     * 右转
     */
    TurnRight(3),
    /**
     * 取消
     */
    Cancel(4),
    /**
     * 自动
     */
    Auto(5),
    /**
     * 手动
     */
    Manual(6);

    private int value;
    /**
     * Each code is given explicitly, so reordering the constants would not change what getType
     * returns.
     */
    MotionType(int value) {
        this.value = value;
    }

    public final int getType() {
        return value;
    }

}
