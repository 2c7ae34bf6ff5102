package com.evronex.robot.sdk.model;

/**
 * Codes are sparse, from 3 to 36 with many gaps, and no constant uses 0, 1 or 2, so they cannot be
 * derived from declaration order.
 */
public enum PoiType {

    /**
     * 通用点
     */
    Other(3),
    /**
     * 办公点
     */
    Company(4),
    /**
     * 电梯点
     */
    Elevator(6),
    /**
     * 闸机点
     */
    Gate(7),
    /**
     * 自动门点
     */
    AutoDoor(8),
    /**
     * 充电点
     */
    Charging(9),
    /**
     * 待命点
     */
    Standby(10),
    /**
     * 工位点
     */
    Desk(11),
    /**
     * 房间点
     */
    PrivateRoom(12),
    /**
     * 大厅
     */
    Lobby(16),
    /**
     * 前台
     */
    Reception(19),
    /**
     * 区域
     */
    Room(21),
    /**
     * 排队区
     */
    Station(22),
    /**
     * 途经点
     */
    Via(25),
    /**
     * 消毒点
     */
    Disinfect(26),
    /**
     * 交换点
     */
    Exchange(27),
    /**
     * 候梯点
     */
    EleWait(28),
    /**
     * 分拨点
     */
    Dispatch(29),
    /**
     * 现场
     */
    Site(30),
    /**
     * 货梯点
     */
    Goods(34),
    /**
     * 库位
     */
    Docking(36);

    private int value;

    PoiType(int value) {
        this.value = value;
    }

    /**
     * Returns the fixed code, never ordinal(): Charging gives 9, while its ordinal is 5.
     */
    public final int getType() {
        return value;
    }

}
