package com.evronex.robot.sdk.model;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public interface RobotApi {

    // 发送命令
    void sendCommand(RobotCommand command);

    // 发送动作
    void addAction(ActionInfo action);

    void sendJson(JSONObject jo);

    int getRetryCount();

    // 状态信息
    StateInfo getStateInfo();

    // 更新状态信息
    void setState(StateInfo param);
    // 状态同步等待
    boolean waitUntil(String status, long sleep);

    HashMap<String, String> getStationMap();

    HashMap<String, String> getAreaMap();

    // 机器id
    String getRobotId();

    String getRobotIp();

    String getToken();

    // 地图id
    String getAreaId();

    /** 当前运行模式 **/
    AppMode getAppMode();

    void recordMileage(String areaId, int ablist, long duration, double mileage);

}
