/*
 * Maps each action kind to a fixed integer code, read back through getType. The codes are sparse
 * and do not follow declaration order, so the ordinal cannot stand in for the code. No method here
 * turns a code back into a constant.
 */
package com.evronex.robot.sdk.model;

public enum ActionType {

    /**
     * Code 0 belongs to a constant that names no action, and the listed actions start at code 1.
     */
    None(0),
    /**
     * 呼梯
     */
    CallElevator(1),
    /**
     * 切图
     */
    ChangeMap(4),
    /**
     * 播放文本语音
     */
    PlayAudio(5),
    /**
     * 开门
     */
    OpenDoor(6),
    /**
     * 呼自动门
     */
    CallAutoDoor(8),
    /**
     * 呼闸机
     */
    CallGate(9),
    /**
     * 在区域内判断
     */
    CheckInArea(10),
    /**
     * 上电梯
     */
    TryInElevator(11),
    /**
     * 下电梯
     */
    TryOutElevator(12),
    /**
     * 移动
     */
    GoTo(14),
    /**
     * 到点
     */
    Arrive(16),
    /**
     * 充电
     */
    Charge(17),
    /**
     * 暂停
     */
    Pause(18),
    /**
     * 关门
     */
    CloseDoor(28),
    /**
     * 传送带等
     */
    GearOperation(32),
    /**
     * 停止播放语音
     */
    StopAudio(36),
    /**
     * 开灯
     */
    OpenLight(37),
    /**
     * 关灯
     */
    CloseLight(38),
    SetVoice(39),
    InterAction(40),
    /**
     * 调速
     */
    SetSpeed(41),
    Continue(42),
    /**
     * 举升
     */
    JackingUp(47),
    /**
     * 下降
     */
    JackingDown(48),

    /**
     * action开始
     */
    TaskStart(1000),
    /**
     * action结束
     */
    TaskEnd(1001);

    /**
     * Only the constructor assigns this field, so each constant keeps the code given in its
     * declaration.
     */
    private int value;

    ActionType(int value) {
        this.value = value;
    }

    /**
     * Returns the declared code, not the ordinal: GoTo gives 14 although its ordinal is 10.
     */
    public final int getType() {
        return value;
    }

}
