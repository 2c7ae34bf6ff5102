package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.OnRobotListener;
import com.evronex.robot.sdk.OnTaskListener;
import com.evronex.robot.sdk.error.AXConnectException;
import com.evronex.robot.sdk.error.AXInitException;
import com.evronex.robot.sdk.error.AXTaskException;
import com.evronex.robot.sdk.error.ErrorCodes;
import com.evronex.robot.sdk.model.ActionInfo;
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
import com.evronex.robot.sdk.model.RobotApi;
import com.evronex.robot.sdk.model.RobotCommand;
import com.evronex.robot.sdk.model.SerialType;
import com.evronex.robot.sdk.model.ServiceNode;
import com.evronex.robot.sdk.model.StateInfo;
import com.evronex.robot.sdk.model.StationState;
import com.evronex.robot.sdk.model.TaskInfo;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDK 主入口 (单例模式)
 * 负责协调连接、运动、任务等各个子模块
 */
public final class RobotClient implements RobotApi {

    private static volatile RobotClient instance;

    // 字符串表，在静态初始化时解码
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[35];
        int count = 0;
        String packed = "R\u0004.fpBI\u0012Y$go]J\u001fF,yfCTR\u0004;\u0005S\u0016x<:\fW\u0012g=>\u0001\u000fw\u0018v&+\u0002R\u0004\u000bw\u0018v&+0\u0017L\u0012z= {\u001f`=/\u0000D\u001fX;\u0012\u0003\u0004UyZIbwI'A\\=vw\\U\u000f^+m\u0017M\u0003`9e\\T\u0014E#go]K\u000bF.xgCB\u0015X\u0018R\u0004.fpBI\u0012Y$go]J\u001fF,yfCTR\u0004;\u001bR\u0004gsp\\\u0018I\u0018a-q\u0016\rW\u0018z,']\u0018J\u001a;>,\\\u0006B\u0018\\&2\u0016\u001aM\u0003`9,IT\n\u0014x&*\u0017U@\u0001f&1\u0016\u0003\u000b\u0014{$p\u001aM\u0003`9e\\T\u0014N&gnEC\u000bF:xoIJ\u001dG-yp\u0003\\\u0016c\u0006I\u001ez,>\u0001\u0004Q\u000ed,\u000bV\u001c}9\u000f\u0007?@\u001bu0\u001cR\u0004gsp\\\u001cI\u0018v(3]\u001eS\u0005{':\u000bUF\u0018yf(\u0000T\u000eV\u001c}9\u000f\u001c\u0012K\u0003P,3\u0012\u0002\fP\u0007p(+\u00168J\u0019r 8\u0004Q\u000ed,\tP\u0007p(+\u00166D\u0007\u0014V\u0012f?:\u0001[\u0000\u00048i,\u001c\u0018N\u0012`iz\u0000\u000e}ZU*<\u0016\bVZ@&4\u0016\u0015\u0007U\u0018}\u001d&\u0003\u001e\u0007V\u0012`\u0003>\u0010\u0010\u000eV\u0003u;+4\u0017J\u0015u%\u000f\u001c\b\u001bR\u0004.fpBB\u0017Y%\u007fg]J\u000bF$snKK\u001cG;>,\\\bV\u0012`\u001a/\u0016\u001eA\u0005M\u0003`9,\u0017M\u0003`9e\\T\u0014E#go]K\u000bF.xgCB\u0015X\u001bM\u0003`9,IT\n\u0010x&=\u0012\u0017\u000b\u0012b;0\u001d\u001e]Yw&2\\\u0003R\u0004g\fV\u0012`\f2\u0016\tB\u0012z*&";
        int packedLength = "R\u0004.fpBI\u0012Y$go]J\u001fF,yfCTR\u0004;\u0005S\u0016x<:\fW\u0012g=>\u0001\u000fw\u0018v&+\u0002R\u0004\u000bw\u0018v&+0\u0017L\u0012z= {\u001f`=/\u0000D\u001fX;\u0012\u0003\u0004UyZIbwI'A\\=vw\\U\u000f^+m\u0017M\u0003`9e\\T\u0014E#go]K\u000bF.xgCB\u0015X\u0018R\u0004.fpBI\u0012Y$go]J\u001fF,yfCTR\u0004;\u001bR\u0004gsp\\\u0018I\u0018a-q\u0016\rW\u0018z,']\u0018J\u001a;>,\\\u0006B\u0018\\&2\u0016\u001aM\u0003`9,IT\n\u0014x&*\u0017U@\u0001f&1\u0016\u0003\u000b\u0014{$p\u001aM\u0003`9e\\T\u0014N&gnEC\u000bF:xoIJ\u001dG-yp\u0003\\\u0016c\u0006I\u001ez,>\u0001\u0004Q\u000ed,\u000bV\u001c}9\u000f\u0007?@\u001bu0\u001cR\u0004gsp\\\u001cI\u0018v(3]\u001eS\u0005{':\u000bUF\u0018yf(\u0000T\u000eV\u001c}9\u000f\u001c\u0012K\u0003P,3\u0012\u0002\fP\u0007p(+\u00168J\u0019r 8\u0004Q\u000ed,\tP\u0007p(+\u00166D\u0007\u0014V\u0012f?:\u0001[\u0000\u00048i,\u001c\u0018N\u0012`iz\u0000\u000e}ZU*<\u0016\bVZ@&4\u0016\u0015\u0007U\u0018}\u001d&\u0003\u001e\u0007V\u0012`\u0003>\u0010\u0010\u000eV\u0003u;+4\u0017J\u0015u%\u000f\u001c\b\u001bR\u0004.fpBB\u0017Y%\u007fg]J\u000bF$snKK\u001cG;>,\\\bV\u0012`\u001a/\u0016\u001eA\u0005M\u0003`9,\u0017M\u0003`9e\\T\u0014E#go]K\u000bF.xgCB\u0015X\u001bM\u0003`9,IT\n\u0010x&=\u0012\u0017\u000b\u0012b;0\u001d\u001e]Yw&2\\\u0003R\u0004g\fV\u0012`\f2\u0016\tB\u0012z*&".length();
        char chunkLength = '\u0018';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                String value = decode(toChars(chunk));
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "M\u0003`9,\u0004M\u0003`9";
                        packedLength = "M\u0003`9,\u0004M\u0003`9".length();
                        chunkLength = '\u0005';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
        STRINGS = decoded;
    }

    private AccessTokenCache authManager;
    private ConnectionManager connection;
    private MotionController motion;
    private TaskManager taskManager;
    private RobotApiClient dataQuery;

    private boolean initialized = false;
    private OnRobotListener robotListener;
    private OnTaskListener taskListener;

    // 重连等待时间
    private long reconnectTime = 10;
    private AppMode appMode;
    private ServiceNode serviceNode;

    private RobotClient() {
    }

    public static RobotClient getInstance() {
        if (instance == null) {
            synchronized (RobotClient.class) {
                if (instance == null) {
                    instance = new RobotClient();
                }
            }
        }
        return instance;
    }

    public void init(String appId, String appSecret, AppMode appMode) {
        setup(appId, appSecret, appMode, ServiceNode.NATIONAL, "");
    }

    public void initPrivate(String appId, String appSecret, String privateServer) {
        setup(appId, appSecret, AppMode.WAN_APP, ServiceNode.PRIVATE, privateServer);
    }

    public void initWithNode(String appId, String appSecret, ServiceNode node) {
        setup(appId, appSecret, AppMode.WAN_APP, node, "");
    }

    public void initWithServer(String appId, String appSecret, AppMode mode, String serverUrl) {
        setup(appId, appSecret, mode, ServiceNode.NATIONAL, serverUrl);
    }

    private void setup(String appId, String appSecret, final AppMode appMode, ServiceNode node, String serverString) {
        boolean flag = Frame.enabled;
        this.appMode = appMode;
        this.serviceNode = node;
        if (this.appMode == AppMode.LAN_APP
                || this.appMode == AppMode.LOCAL_APP || this.appMode == AppMode.WAN_APP) {
            configure:
            {
                if (appMode == AppMode.LOCAL_APP) {
                    SdkConfig.serverUrl = STRINGS[6];
                    SdkConfig.socketUrl = STRINGS[0];
                    if (!flag) {
                        break configure;
                    }
                }
                if (appMode == AppMode.LAN_APP) {
                    SdkConfig.serverUrl = STRINGS[11];
                    SdkConfig.socketUrl = STRINGS[26];
                    if (!flag) {
                        break configure;
                    }
                }
                if (appMode == AppMode.WAN_APP) {
                    if (node == ServiceNode.GLOBAL) {
                        SdkConfig.serverUrl = STRINGS[30];
                        SdkConfig.socketUrl = STRINGS[16];
                        if (!flag) {
                            break configure;
                        }
                    }
                    if (node == ServiceNode.PRIVATE) {
                        SdkConfig.serverUrl = STRINGS[29];
                        SdkConfig.socketUrl = STRINGS[7];
                        if (flag) {
                            SdkConfig.serverUrl = STRINGS[10];
                            SdkConfig.socketUrl = STRINGS[8];
                        }
                    } else {
                        SdkConfig.serverUrl = STRINGS[10];
                        SdkConfig.socketUrl = STRINGS[8];
                    }
                }
            }
            if (!HashUtil.isEmptyOrNull(serverString)) {
                Pattern p = Pattern.compile(STRINGS[5]);
                Matcher m = p.matcher(serverString);
                if (m.matches()) {
                    String server = serverString.endsWith("/") ? serverString : serverString + "/";
                    SdkConfig.serverUrl = server;
                    SdkConfig.socketUrl = server.startsWith(STRINGS[33]) ? server.replace(STRINGS[28], STRINGS[31]) : server.replace(STRINGS[34], STRINGS[3]);
                }
            }

            FileLogger.getInstance().log(STRINGS[4], String.format(STRINGS[21], SdkConfig.serverUrl, SdkConfig.socketUrl));

            authManager = AccessTokenCache.getInstance(appId, appSecret, this);
            connection = ConnectionManager.getInstance(this);
            motion = MotionController.getInstance(this);
            taskManager = TaskManager.getInstance(this);
            dataQuery = RobotApiClient.getInstance(this);
        }
    }

    public boolean start() throws AXInitException {
        if (this.appMode == AppMode.LAN_APP || this.appMode == AppMode.LOCAL_APP) {
            // nothing to do
        } else if (appMode == AppMode.WAN_APP) {
            if (!this.authManager.refresh()) {
                throw new AXInitException(ErrorCodes.ERROR_33000);
            }
        } else {
            throw new AXInitException(ErrorCodes.ERROR_33001);
        }
        this.initialized = true;
        return true;
    }

    public boolean connect(ConnectInfo connectInfo) throws AXConnectException {
        if (initialized) {
            reconnectTime = connectInfo != null ? connectInfo.getTimeReconnect() : reconnectTime;
            return connection.connect(connectInfo);
        }
        throw new AXConnectException(ErrorCodes.ERROR_34006);
    }

    public void setSerialType(SerialType type) {
        connection.setSerialType(type);
    }

    public void setRobotListener(OnRobotListener listener) {
        robotListener = listener;
    }

    public void setTaskListener(OnTaskListener listener) {
        taskListener = listener;
        if (appMode == AppMode.WAN_APP) {
            boolean isPrivateModel = serviceNode == ServiceNode.PRIVATE;
            taskManager.startListening(reconnectTime, isPrivateModel);
        }
    }

    public void close() {
        connection.disconnect();
        motion.reset();
        taskManager.stop();
    }

    public void startMotion() {
        motion.enable();
    }

    public void stopMotion() {
        motion.reset();
    }

    public boolean move(MotionType type) {
        return motion.sendMotion(type);
    }

    public boolean setEmergency(EmergencyType type) {
        if (type != EmergencyType.Start && type != EmergencyType.Stop) {
            return false;
        }
        JSONObject params = new JSONObject();
        params.put(STRINGS[19], type.getType());
        RobotCommand command = new RobotCommand(connection.getRobotId(), STRINGS[32], params, true);
        connection.sendRequest(command);
        return connection.waitForAck(command.getRequestUuid(), 15000L);
    }

    public void setVelocity(float linear, float angular) {
        motion.setVelocity(linear, angular);
    }

    public void moveToPose(Pose targetPose) {
        motion.sendPose(targetPose);
    }

    public boolean setMapPose(MapPose initPose, boolean sync) {
        return connection.sendPose(initPose, sync);
    }

    public boolean relocateToArea(String areaId) {
        MapPose pose = new MapPose();
        pose.areaId = areaId;
        return connection.sendPose(pose, true);
    }

    public boolean updateMap() {
        RobotCommand command = new RobotCommand(connection.getRobotId(), STRINGS[20], new JSONObject(), true);
        connection.sendRequest(command);
        return connection.waitForAck(command.getRequestUuid(), 15000L);
    }

    public boolean goHome(Pose targetPose) {
        if (targetPose == null) {
            return false;
        }
        JSONObject params = new JSONObject();
        params.put("x", targetPose.x);
        params.put("y", targetPose.y);
        float yaw = 0.0F;
        // 1E06F 表示未设置朝向
        if (targetPose.yaw != 1E06F) {
            yaw = targetPose.yaw;
        }
        params.put(STRINGS[12], yaw);
        params.put(STRINGS[23], 10);
        RobotCommand command = new RobotCommand(connection.getRobotId(), STRINGS[9], params, true);
        connection.sendRequest(command);
        return connection.waitForAck(command.getRequestUuid(), 15000L);
    }

    public boolean openSprayer(int mode) {
        return connection.openSprayer(mode);
    }

    public boolean closeSprayer() {
        return connection.closeSprayer();
    }

    public boolean openBoxDoor(int[] doors) {
        return connection.openBoxDoor(doors);
    }

    public boolean closeBoxDoor(int[] doors) {
        return connection.closeBoxDoor(doors);
    }

    public boolean openLightBelt(LightBelt lightBelt) {
        return connection.openLightBelt(lightBelt);
    }

    public boolean closeLightBelt(LightBelt lightBelt) {
        return connection.closeLightBelt(lightBelt);
    }

    public boolean setVolume(int volume) {
        return connection.setVolume(volume);
    }

    public boolean setSpeed(float speed) {
        if (!(speed < 0.0F) && !(speed > 1.2)) {
            JSONObject params = new JSONObject();
            params.put(STRINGS[14], STRINGS[13]);
            params.put(STRINGS[1], speed);
            RobotCommand command = new RobotCommand(connection.getRobotId(), STRINGS[27], params, true);
            connection.sendRequest(command);
            return connection.waitForAck(command.getRequestUuid(), 15000L);
        }
        return false;
    }

    public JSONObject getPoiList(RequestParam param) {
        return dataQuery.getPoiList(param);
    }

    public JSONObject getPoiById(String poiId) {
        return dataQuery.getPoiById(poiId);
    }

    public JSONObject getAreaList() {
        return dataQuery.getAreaList(false);
    }

    public JSONObject getEffectiveAreaList() {
        return dataQuery.getAreaList(true);
    }

    public String createTask(TaskInfo taskInfo) throws AXTaskException {
        return taskManager.createTask(taskInfo);
    }

    public boolean executeTask(String taskId) throws AXTaskException {
        return taskManager.executeTask(taskId);
    }

    public boolean startTask(TaskInfo taskInfo) throws AXTaskException {
        return taskManager.startTask(taskInfo);
    }

    public boolean pauseTask() {
        return taskManager.pauseTask();
    }

    public boolean resumeTask() {
        return taskManager.resumeTask();
    }

    public boolean continueTask() {
        return taskManager.continueTask();
    }

    public boolean cancelTask() {
        return taskManager.cancelTask();
    }

    public JSONObject getCurrentTask() {
        return taskManager.getCurrentTask();
    }

    public JSONObject getTaskById(String taskId) {
        return taskManager.getTaskById(taskId);
    }

    public boolean updateTask(String taskId, Vector<StationState> stations) throws AXTaskException {
        return taskManager.updateTask(taskId, stations);
    }

    public boolean restartTask(String taskId) throws AXTaskException {
        return taskManager.restartTask(taskId);
    }

    @Override
    public String getSessionToken() {
        return authManager.getSessionToken();
    }

    @Override
    public String getServerUrl() {
        return SdkConfig.serverUrl;
    }

    @Override
    public AppMode getAppMode() {
        return appMode;
    }

    @Override
    public void sendCommand(RobotCommand command) {
        connection.sendRequest(command);
    }

    @Override
    public String getRobotId() {
        return connection.getRobotId();
    }

    @Override
    public StateInfo getStateInfo() {
        return connection.getState();
    }

    @Override
    public boolean waitForAck(String requestId, long timeout) {
        return connection.waitForAck(requestId, timeout);
    }

    @Override
    public void onStateChanged(StateInfo stateInfo) {
        if (robotListener != null) {
            robotListener.onStateChanged(stateInfo);
        }
    }

    @Override
    public void onTaskChanged(ActionInfo action) {
        if (taskListener != null) {
            taskListener.onTaskChanged(action);
        }
    }

    @Override
    public int getSerialType() {
        String id = connection.getRobotId();
        if (HashUtil.isEmptyOrNull(id)) {
            return 3;
        } else if (id.startsWith("") || id.startsWith("") || id.startsWith("")) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public HashMap<String, String> getDefaultHeaders() {
        return SdkConfig.defaultHeaders;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> map = new HashMap<>();
        if (appMode == AppMode.WAN_APP) {
            String token = authManager.getAccessToken();
            if (!HashUtil.isEmptyOrNull(token)) {
                map.put(STRINGS[22], token);
            }
        }
        return map;
    }

    @Override
    public String getSocketUrl() {
        return SdkConfig.socketUrl;
    }

    @Override
    public void handleAction(JSONObject json) {
        taskManager.handleMessage(json);
    }

    @Override
    public void recordMileage(String taskId, int taskType, long duration, double mileage) {
        taskManager.recordMileage(taskId, duration, mileage);
    }

    public boolean setConfig(ConfigInfo info) {
        JSONObject params = JSONObject.parseObject(JSONObject.toJSONString(info));
        params.put(STRINGS[17], params.remove(STRINGS[15]));
        RobotCommand command = new RobotCommand(connection.getRobotId(), STRINGS[18], params, true);
        connection.sendRequest(command);
        return connection.waitForAck(command.getRequestUuid(), 15000L);
    }

    public boolean setJackType(JackType type) {
        JSONObject params = new JSONObject();
        params.put(STRINGS[14], type.getType());
        RobotCommand command = new RobotCommand(connection.getRobotId(), STRINGS[24], params, true, 15);
        connection.sendRequest(command);
        return connection.waitForAck(command.getRequestUuid(), 15000L);
    }

    public void moveWithJack(Pose targetPose, JackType type) {
        motion.sendPoseWithType(targetPose, type);
    }

    public boolean restartRobot() {
        JSONObject params = new JSONObject();
        RobotCommand command = new RobotCommand(connection.getRobotId(), STRINGS[2], params, true, 15);
        connection.sendRequest(command);
        return connection.waitForAck(command.getRequestUuid(), 15000L);
    }

    public boolean startGlobalPos() {
        JSONObject params = new JSONObject();
        RobotCommand command = new RobotCommand(connection.getRobotId(), STRINGS[25], params, true, 15);
        connection.sendRequest(command);
        return connection.waitForAck(command.getRequestUuid(), 15000L);
    }

    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x7b;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 73;
                    break;
                case 4:
                    key = 95;
                    break;
                case 5:
                    key = 115;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
