/*
 * Contract for a robot connection: commands and actions go out, state changes come in, and callers
 * can block on waitForAck until a command's request id is acknowledged or the timeout passes. It
 * also exposes headers, the session token, server and socket URLs, the robot id and the run mode.
 */
package com.evronex.robot.sdk.model;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public interface RobotApi {

    // 发送命令
    void sendCommand(RobotCommand command);

    // 发送动作
    void onTaskChanged(ActionInfo action);

    void handleAction(JSONObject json);

    int getSerialType();

    // 状态信息
    StateInfo getStateInfo();

    // 更新状态信息
    void onStateChanged(StateInfo stateInfo);
    // 等待命令被确认
    boolean waitForAck(String requestId, long timeout);

    HashMap<String, String> getHeaders();

    HashMap<String, String> getDefaultHeaders();

    // 会话令牌
    String getSessionToken();

    String getServerUrl();

    // 机器id
    String getRobotId();

    String getSocketUrl();

    /** 当前运行模式 **/
    AppMode getAppMode();

    void recordMileage(String taskId, int taskType, long duration, double mileage);

}
