package com.evronex.robot.sdk;

import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.error.AXConnectException;
import com.evronex.robot.sdk.error.AXInitException;
import com.evronex.robot.sdk.error.AXTaskException;
import com.evronex.robot.sdk.model.AppMode;
import com.evronex.robot.sdk.model.ConfigInfo;
import com.evronex.robot.sdk.model.ConnectInfo;
import com.evronex.robot.sdk.model.EmergencyType;
import com.evronex.robot.sdk.model.JackType;
import com.evronex.robot.sdk.model.LightBelt;
import com.evronex.robot.sdk.model.MapPose;
import com.evronex.robot.sdk.model.MotionType;
import com.evronex.robot.sdk.model.Pose;
import com.evronex.robot.sdk.model.RequestParam;
import com.evronex.robot.sdk.model.SerialType;
import com.evronex.robot.sdk.model.ServiceNode;
import com.evronex.robot.sdk.model.StateInfo;
import com.evronex.robot.sdk.model.StationState;
import com.evronex.robot.sdk.model.TaskInfo;
import com.evronex.robot.sdk.util.DebugState;
import com.evronex.robot.sdk.util.FileLogger;
import com.evronex.robot.sdk.util.RobotClient;

import java.util.Vector;

public final class AXRobot {

    public static int instanceCount = 0;

    private static final String version;
    private RobotClient core;

    static {
        version = decodeString(decodeChars("w@\u001b\u0001\u0002"));
    }

    public AXRobot(String app, String key, AppMode mode) {
        core = RobotClient.getInstance();
        core.init(app, key, mode);
    }

    public AXRobot(String app, String key, ServiceNode groupMode) {
        core = RobotClient.getInstance();
        core.initWithNode(app, key, groupMode);
    }

    public AXRobot(String appId, String appHost, String key) {
        int count = instanceCount;
        core = RobotClient.getInstance();
        core.initPrivate(appId, key, appHost);
        if (DebugState.counter != 0) {
            instanceCount = count + 1;
        }
    }

    public AXRobot(String app, String key, AppMode mode, String serverUrl) {
        int count = instanceCount;
        core = RobotClient.getInstance();
        core.initWithServer(app, key, mode, serverUrl);
        if (count != 0) {
            DebugState.counter++;
        }
    }

    public final boolean init() throws AXInitException {
        return core.start();
    }

    public final boolean connectRobot(ConnectInfo param) throws AXConnectException {
        return core.connect(param);
    }

    public final void setSerialType(SerialType type) {
        core.setSerialType(type);
    }

    public final void destroy() {
        core.close();
    }

    public final void beginControl() {
        core.startMotion();
    }

    public final void endControl() {
        core.stopMotion();
    }

    public final boolean motionFor(MotionType type) {
        return core.move(type);
    }

    public final boolean setEmergency(EmergencyType type) {
        return core.setEmergency(type);
    }

    public final void motionControl(float moveX, float moveY) {
        core.setVelocity(moveX, moveY);
    }

    public final void moveTo(Pose pose) {
        core.moveToPose(pose);
    }

    public final boolean resetPose(MapPose localPos) {
        return core.setMapPose(localPos, true);
    }

    public final boolean resetPose(MapPose localPos, boolean orientation) {
        return core.setMapPose(localPos, orientation);
    }

    public final boolean resetMap(String mapUUID) {
        return core.relocateToArea(mapUUID);
    }

    public final boolean updateMap() {
        return core.updateMap();
    }

    public final boolean goHome(Pose point) {
        return core.goHome(point);
    }

    public final boolean openSprayer(int mode) {
        return core.openSprayer(mode);
    }

    public final boolean closeSprayer() {
        return core.closeSprayer();
    }

    public final boolean openBoxDoor(int[] doors) {
        return core.openBoxDoor(doors);
    }

    public final boolean closeBoxDoor(int[] doors) {
        return core.closeBoxDoor(doors);
    }

    public final boolean openLightBelt(LightBelt lightBelt) {
        return core.openLightBelt(lightBelt);
    }

    public final boolean closeLightBelt(LightBelt lightBelt) {
        return core.closeLightBelt(lightBelt);
    }

    public final boolean setVolume(int volume) {
        return core.setVolume(volume);
    }

    public final boolean setSpeed(float speed) {
        return core.setSpeed(speed);
    }

    public final String getVersion() {
        return version;
    }

    public final JSONObject getPoiList(RequestParam param) {
        return core.getPoiList(param);
    }

    public final JSONObject getPoiById(String poiId) {
        return core.getPoiById(poiId);
    }

    public final JSONObject getAreaList() {
        return core.getAreaList();
    }

    public final JSONObject getEffectiveAreaList() {
        return core.getEffectiveAreaList();
    }

    public final StateInfo getState() {
        return core.getStateInfo();
    }

    public final void subscribeRealState(OnRobotListener listener) {
        core.setRobotListener(listener);
    }

    public final void subscribeTaskState(OnTaskListener listener) {
        core.setTaskListener(listener);
    }

    public final String createTask(TaskInfo taskParam) throws AXTaskException {
        return core.createTask(taskParam);
    }

    public final boolean executeTask(String taskId) throws AXTaskException {
        return core.executeTask(taskId);
    }

    public final boolean startTask(TaskInfo taskParam) throws AXTaskException {
        return core.startTask(taskParam);
    }

    public final boolean pauseTask() {
        return core.pauseTask();
    }

    public final boolean resumeTask() {
        return core.resumeTask();
    }

    public final boolean resumeMotion() {
        return core.resumeTask();
    }

    public final boolean continueTask() {
        return core.continueTask();
    }

    public final boolean cancelTask() {
        return core.cancelTask();
    }

    public final JSONObject getCurrentTask() {
        return core.getCurrentTask();
    }

    public final JSONObject getTaskById(String taskId) {
        return core.getTaskById(taskId);
    }

    public final boolean updateTask(String taskId, Vector<StationState> data) throws AXTaskException {
        return core.updateTask(taskId, data);
    }

    public final boolean restartTask(String taskId) throws AXTaskException {
        return core.restartTask(taskId);
    }

    public final String getRobotId() {
        return core.getRobotId();
    }

    public final boolean updateConfigInfo(ConfigInfo configInfo) {
        return core.setConfig(configInfo);
    }

    public static final void setDebugMode(boolean enable) {
        FileLogger.getInstance().setEnabled(enable);
    }

    public final boolean setJackAction(JackType type) {
        return core.setJackType(type);
    }

    public final void moveToShelf(Pose point, JackType jackType) {
        core.moveWithJack(point, jackType);
    }

    public final boolean restartRobot() {
        return core.restartRobot();
    }

    public final boolean startGlobalPos() {
        return core.startGlobalPos();
    }

    // First step of decoding an obfuscated string constant.
    private static char[] decodeChars(String key) {
        char[] ch = key.toCharArray();
        if (ch.length < 2) ch[0] = (char) (ch[0] ^ 96);
        return ch;
    }

    // XORs each character with a key that repeats every seven characters.
    private static String decodeString(char[] ch) {
        for (int i = 0, len = ch.length; i < len; i++) {
            switch (i % 7) {
                case 0:
                    ch[i] = (char) (ch[i] ^ 70);
                    break;
                case 1:
                    ch[i] = (char) (ch[i] ^ 110);
                    break;
                case 2:
                    ch[i] = (char) (ch[i] ^ 43);
                    break;
                case 3:
                    ch[i] = (char) (ch[i] ^ 47);
                    break;
                case 4:
                    ch[i] = (char) (ch[i] ^ 50);
                    break;
                case 5:
                    ch[i] = (char) (ch[i] ^ 51);
                    break;
                default:
                    ch[i] = (char) (ch[i] ^ 96);
                    break;
            }
        }
        return new String(ch).intern();
    }
}
