/*
 * A single shared instance that turns task calls into server requests, and messages from the task
 * channel into ActionInfo callbacks. Create, execute, update and restart post JSON to the server
 * and throw AXTaskException with that call's own error code when there is no reply or the reply
 * code is not 200. Pause, resume, continue and cancel go as RobotCommands and wait up to 15 s for
 * an acknowledgement, and the two queries return parsed JSON or null. startListening opens a
 * PollingTask whose text messages go through handleMessage, which adds the figures kept by
 * recordMileage to the matching TaskEnd.
 */
package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.error.AXTaskException;
import com.evronex.robot.sdk.error.ErrorCodes;
import com.evronex.robot.sdk.model.ActionInfo;
import com.evronex.robot.sdk.model.ActionType;
import com.evronex.robot.sdk.model.ErrorCode;
import com.evronex.robot.sdk.model.RobotApi;
import com.evronex.robot.sdk.model.RobotCommand;
import com.evronex.robot.sdk.model.StationState;
import com.evronex.robot.sdk.model.TaskInfo;

import java.util.Vector;

/**
 * 任务管理器 创建、执行、更新任务，并把任务动作交给监听者
 */
public final class TaskManager {

    private static TaskManager instance;
    private RobotApi robot;
    private PollingTask taskChannel;

    // 运行中任务的时长与里程
    private String recordedTaskId;
    /**
     * The three fields are written together by recordMileage and never cleared, so every later
     * TaskEnd with the same task id gets the same figures again.
     */
    private long recordedDuration;
    private double recordedMileage;

    /**
     * Only the RobotApi given on the first call is kept; later calls return that instance whatever
     * robot they pass.
     */
    public static TaskManager getInstance(RobotApi robot) {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager(robot);
                }
            }
        }
        return instance;
    }

    private TaskManager(RobotApi robot) {
        this.robot = robot;
    }

    /**
     * 创建任务
     *
     * @return 任务ID
     */
    public final String createTask(TaskInfo task) throws AXTaskException {
        // Checked before the points, so with no robot connected the error is ERROR_35000 even when
        // the task is empty.
        String robotId = connectedRobotId();
        if (task == null || task.pts == null || task.pts.isEmpty()) {
            throw new AXTaskException(ErrorCodes.ERROR_35001);
        }
        // Round-trips the task through its own JSON text to get a mutable object to which deviceId
        // can be added.
        JSONObject body = JSON.parseObject(task.toJSONString());
        body.put("deviceId", robotId);
        JSONObject json = post("api/task/create", body, ErrorCodes.ERROR_35002);
        // The new id is read from the reply's data.taskId.
        return json.getJSONObject("data").getString("taskId");
    }

    /**
     * 执行已创建的任务
     */
    public final boolean executeTask(String taskId) throws AXTaskException {
        // Every failure throws, so the method returns true on any 200 reply and never returns
        // false.
        post("api/task/execute", taskBody(taskId), ErrorCodes.ERROR_35008);
        return true;
    }

    /**
     * 创建并执行任务
     */
    public final boolean startTask(TaskInfo task) throws AXTaskException {
        // A creation error throws before anything is executed; an execution error throws with the
        // execute code.
        return executeTask(createTask(task));
    }

    public final boolean pauseTask() {
        return sendTaskCommand("pauseTask");
    }

    public final boolean resumeTask() {
        return sendTaskCommand("resumeTask");
    }

    public final boolean continueTask() {
        return sendTaskCommand("continueTask");
    }

    public final boolean cancelTask() {
        return sendTaskCommand("cancelTask");
    }

    /**
     * 机器人当前的任务
     */
    public final JSONObject getCurrentTask() {
        // Returns null when the request or the parsing throws.
        return get("api/robot/" + robot.getRobotId() + "/task");
    }

    public final JSONObject getTaskById(String taskId) {
        return get("api/task/" + taskId);
    }

    /**
     * 更新任务中各站点是否经过
     */
    public final boolean updateTask(String taskId, Vector<StationState> stations) throws AXTaskException {
        JSONObject body = taskBody(taskId);
        // taskBody runs first, so a missing robot or task id is reported before an empty station
        // list.
        if (stations == null || stations.isEmpty()) {
            throw new AXTaskException(ErrorCodes.ERROR_35001);
        }
        JSONArray list = new JSONArray();
        // Each station becomes an object with index and isPass; for example, StationState(1, true)
        // becomes {"index":1,"isPass":true}, which marks the second point as passed.
        for (StationState station : stations) {
            JSONObject item = new JSONObject();
            item.put("index", station.index);
            item.put("isPass", station.isPass);
            list.add(item);
        }
        body.put("stations", list);
        post("api/task/update", body, ErrorCodes.ERROR_35011);
        return true;
    }

    /**
     * 从第一个站点重新开始任务
     */
    public final boolean restartTask(String taskId) throws AXTaskException {
        post("api/task/restart", taskBody(taskId), ErrorCodes.ERROR_35012);
        return true;
    }

    /**
     * 把动作消息转为 ActionInfo 交给任务监听者，任务结束时带上时长与里程
     */
    public final void handleMessage(JSONObject json) {
        JSONObject action = json.getJSONObject("action");
        if (action == null) {
            return;
        }
        // A missing type reads as 0 through getIntValue.
        int code = action.getIntValue("type");
        ActionType type = ActionType.None;
        // Scans every constant; if several share the code the last one wins, and an unknown code
        // stays None.
        for (ActionType item : ActionType.values()) {
            if (item.getType() == code) {
                type = item;
            }
        }
        JSONObject data = action.getJSONObject("data");
        // An action without data gets an empty object, so the TaskEnd check and the listener never
        // receive null data.
        if (data == null) {
            data = new JSONObject();
        }
        // For example, recordMileage("t1", 42, 1.5) followed by a TaskEnd with taskId t1 gives
        // data with duration 42 and mileage 1.5, while a TaskEnd for t2 passes unchanged.
        if (type == ActionType.TaskEnd && recordedTaskId != null
                && recordedTaskId.equals(data.getString("taskId"))) {
            data.put("duration", recordedDuration);
            data.put("mileage", recordedMileage);
        }
        robot.onTaskChanged(new ActionInfo(type, data));
    }

    /**
     * Overwrites the previous record, so only one task's figures are held at a time.
     */
    public final void recordMileage(String taskId, long duration, double mileage) {
        recordedTaskId = taskId;
        recordedDuration = duration;
        recordedMileage = mileage;
    }

    /**
     * 打开任务动作通道（广域网）
     *
     * @param reconnectSeconds 重连间隔
     * @param isPrivate        是否私有服务器，两者的通道相同
     */
    public final void startListening(long reconnectSeconds, boolean isPrivate) {
        // With no connected robot nothing is opened, and any channel already open stays as it was.
        String robotId = robot.getRobotId();
        if (HashUtil.isEmptyOrNull(robotId)) {
            return;
        }
        // Closes the previous channel first, so repeated calls do not leave an older channel still
        // delivering actions.
        stop();
        final PollingTask channel = new PollingTask();
        channel.setListener(new EventListener() {
            @Override
            public void onEvent(int type, Object payload) {
                if (type == 1) {
                    handleMessage(JSON.parseObject((String) payload));
                } else if (type == 5) {
                    channel.setToken(robot.getSessionToken());
                }
            }
        });
        channel.setReconnectInterval(reconnectSeconds);
        channel.setToken(robot.getSessionToken());
        // For example, a socket URL ending in / and robot AX-1001 give .../task/AX-1001, and
        // PollingTask then appends the token.
        channel.connect(robot.getSocketUrl() + "task/" + robotId);
        taskChannel = channel;
    }

    /**
     * Clears the field after closing, so a second call does nothing.
     */
    public final void stop() {
        if (taskChannel != null) {
            taskChannel.close();
            taskChannel = null;
        }
    }

    private String connectedRobotId() throws AXTaskException {
        String robotId = robot.getRobotId();
        if (HashUtil.isEmptyOrNull(robotId)) {
            throw new AXTaskException(ErrorCodes.ERROR_35000);
        }
        return robotId;
    }

    private JSONObject taskBody(String taskId) throws AXTaskException {
        String robotId = connectedRobotId();
        if (HashUtil.isEmptyOrNull(taskId)) {
            throw new AXTaskException(ErrorCodes.ERROR_35005);
        }
        JSONObject body = new JSONObject();
        body.put("deviceId", robotId);
        body.put("taskId", taskId);
        return body;
    }

    /**
     * Returns false without sending when no robot is connected; otherwise it returns whether the
     * acknowledgement for this command's request id came within 15000 ms.
     */
    private boolean sendTaskCommand(String command) {
        String robotId = robot.getRobotId();
        if (HashUtil.isEmptyOrNull(robotId)) {
            return false;
        }
        RobotCommand cmd = new RobotCommand(robotId, command, new JSONObject(), true);
        robot.sendCommand(cmd);
        return robot.waitForAck(cmd.getRequestUuid(), 15000L);
    }

    // 服务器拒绝时，错误信息前附上服务器的说明
    private JSONObject post(String path, JSONObject body, ErrorCode refused) throws AXTaskException {
        // getBytes() encodes the body in the platform's default charset.
        String response = HttpClient.request(robot.getServerUrl() + path, body.toJSONString().getBytes(),
                "POST", robot.getHeaders());
        // A null response gives the call's own error code with no server text.
        JSONObject json = response == null ? null : JSON.parseObject(response);
        if (json == null) {
            throw new AXTaskException(refused);
        }
        if (json.getIntValue("code") != 200) {
            // For example, the server text "a task point needs a pose" with ERROR_35002 gives a
            // message that starts with "a task point needs a pose: ".
            throw new AXTaskException(refused, json.getString("msg") + ": ");
        }
        return json;
    }

    private JSONObject get(String path) {
        // Any exception, from the request or from parsing, becomes null, so callers must check
        // before they read data.
        try {
            return JSON.parseObject(HttpClient.request(robot.getServerUrl() + path, null, "GET", robot.getHeaders()));
        } catch (Exception e) {
            return null;
        }
    }
}
