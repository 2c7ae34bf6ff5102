package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.error.AXConnectException;
import com.evronex.robot.sdk.error.ErrorCodes;
import com.evronex.robot.sdk.model.AppMode;
import com.evronex.robot.sdk.model.ConnectInfo;
import com.evronex.robot.sdk.model.ErrorCode;
import com.evronex.robot.sdk.model.LightBelt;
import com.evronex.robot.sdk.model.LightIndex;
import com.evronex.robot.sdk.model.MapPose;
import com.evronex.robot.sdk.model.RobotApi;
import com.evronex.robot.sdk.model.RobotCommand;
import com.evronex.robot.sdk.model.SerialType;
import com.evronex.robot.sdk.model.StateInfo;
import com.evronex.robot.sdk.model.TaskObj;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 连接管理器 封装连接/断开机器人的生命周期
 *
 * @see ConnectionManager#getInstance 
 */
public final class ConnectionManager {
    //<editor-fold xmlns="" defaultstate="collapsed" desc="加密字符串">
    private static final String[] strings;

    static {
        String[] values = new String[87];
        int stringsCount = 0;
        String encryptedString = "a\u0011\u001fz&I\u0002f\u0005\ta\u0011\u001fz&I\u0002f\u0005\u0005{\u0016*o0\u000ei\u0012\"4'M\tg\u0016dw<Q\u001f\t{\u0007?M:N\u001ee\u0007\u0005{\u0016*o0\n{\u0007?H%P\nq\u00079\u0006i\u0010.z\u001cF\n2Ss+l\u0012D\u007f\u0011d\u00072Ss+l\u0012D\u0004f\r%~\nd\r(J C\u0007a\u00162\n{\u0016>x>q\u001fi\u0016.\u0007j\u0003?o0P\u0012\fa\u0011\u0006z;W\nd/$\u007f0\ba\u0011\u0004u9K\u0005m\u000bz\r)t!q\u0002o\f*w\fa\u0011\u0019~8M\u001fm/$\u007f0\u0006|\u00038p\u001cF\u0003i\u0001 \tz\u00078~!r\u0004{\u0007\u000bz\r)t!q\u0002o\f*w\u0006m\u00109t'Q\u0006i\u0010.z\u001cF\u0006k\u000e$n1\r\u0003O'\u001f\u0004|\u001b;~\u0003q\u0003<\rg\u0012.u\u0019K\f`\u0016\t~9V\n{\u00079r4N?q\u0012.\u0007`\u0016?ko\rD\u0006i\u0010.z\u001cF\u0003q\u0003<\u0006i\u0001?r:L\u0005{\u0012.~1\b|\u00038p\u0001[\u001bm\fb\u0003(p\u0005P\u0004o\u0010.h&\te\r=~\u0006V\n|\u0007\u0005k\r't'\bl\u00179z!K\u0004f\na\u0011\bs4P\fa\f,\u0006|\u00038p\u001cF\tz\u0007:n0Q\u001fA\u0006\u0006'\u0011?z!G\u0004k\r/~\u0005\u007f\u0011q4z\bl\u0007=r6G\"l\u0005l\r$i&\u0006z\r)t!\r\te\r=~\u0006V\n|\u0007\u0004X-\u0018O\ba\u0011\ft\u001dM\u0006m\u0004l\u0003?z\u0004f\u0017'w\u0006|\u00038p\u001cF\u0005a\f/~-\u0007e\u000b'~4E\u000e\u0004k\r/~\u000fa\u0011\u000ev0P\fm\f(b\u0006V\u0004x\u0007}\f u:U\u0005\u000e`\u00038T7Q\u001fz\u0017(o<M\u0005\fa\u0011\u0002u\u0010N\u000e~\u0003?t'\t|\u000b&~&V\ne\u0012\b|\u00038p\u0001[\u001bm\bl\u0007=r6G\"l\n{\u00079r4N?q\u0012.\u0006z\r)t!Q\u0006z\r)t!Q\rk\u00179i0L\u001fI\u0010.z\u001cF\ni\u0012\"4'M\tg\u0016d\u0005~\u0003'n0\u000ek\u000e$h0n\u0002o\n?Y0N\u001f\bl\u00179z!K\u0004f\u0003g\u0010\"\u0004l\u0003?z\rk\u00179i0L\u001fI\u0010.z\u001cF\fk\u000e$h0`\u0004p&$t'\u0007|\u00038p\u001a@\u0001\u000bg\u0012.u\u0017M\u0013L\r$i\u0007e\u000b'~4E\u000e\n{\u0016>x>q\u001fi\u0016.\bl\u0007=r6G\"l\t|\u000b&~&V\ne\u0012\u0006a\f/~-Q";
        int len = "a\u0011\u001fz&I\u0002f\u0005\ta\u0011\u001fz&I\u0002f\u0005\u0005{\u0016*o0\u000ei\u0012\"4'M\tg\u0016dw<Q\u001f\t{\u0007?M:N\u001ee\u0007\u0005{\u0016*o0\n{\u0007?H%P\nq\u00079\u0006i\u0010.z\u001cF\n2Ss+l\u0012D\u007f\u0011d\u00072Ss+l\u0012D\u0004f\r%~\nd\r(J C\u0007a\u00162\n{\u0016>x>q\u001fi\u0016.\u0007j\u0003?o0P\u0012\fa\u0011\u0006z;W\nd/$\u007f0\ba\u0011\u0004u9K\u0005m\u000bz\r)t!q\u0002o\f*w\fa\u0011\u0019~8M\u001fm/$\u007f0\u0006|\u00038p\u001cF\u0003i\u0001 \tz\u00078~!r\u0004{\u0007\u000bz\r)t!q\u0002o\f*w\u0006m\u00109t'Q\u0006i\u0010.z\u001cF\u0006k\u000e$n1\r\u0003O'\u001f\u0004|\u001b;~\u0003q\u0003<\rg\u0012.u\u0019K\f`\u0016\t~9V\n{\u00079r4N?q\u0012.\u0007`\u0016?ko\rD\u0006i\u0010.z\u001cF\u0003q\u0003<\u0006i\u0001?r:L\u0005{\u0012.~1\b|\u00038p\u0001[\u001bm\fb\u0003(p\u0005P\u0004o\u0010.h&\te\r=~\u0006V\n|\u0007\u0005k\r't'\bl\u00179z!K\u0004f\na\u0011\bs4P\fa\f,\u0006|\u00038p\u001cF\tz\u0007:n0Q\u001fA\u0006\u0006'\u0011?z!G\u0004k\r/~\u0005\u007f\u0011q4z\bl\u0007=r6G\"l\u0005l\r$i&\u0006z\r)t!\r\te\r=~\u0006V\n|\u0007\u0004X-\u0018O\ba\u0011\ft\u001dM\u0006m\u0004l\u0003?z\u0004f\u0017'w\u0006|\u00038p\u001cF\u0005a\f/~-\u0007e\u000b'~4E\u000e\u0004k\r/~\u000fa\u0011\u000ev0P\fm\f(b\u0006V\u0004x\u0007}\f u:U\u0005\u000e`\u00038T7Q\u001fz\u0017(o<M\u0005\fa\u0011\u0002u\u0010N\u000e~\u0003?t'\t|\u000b&~&V\ne\u0012\b|\u00038p\u0001[\u001bm\bl\u0007=r6G\"l\n{\u00079r4N?q\u0012.\u0006z\r)t!Q\u0006z\r)t!Q\rk\u00179i0L\u001fI\u0010.z\u001cF\ni\u0012\"4'M\tg\u0016d\u0005~\u0003'n0\u000ek\u000e$h0n\u0002o\n?Y0N\u001f\bl\u00179z!K\u0004f\u0003g\u0010\"\u0004l\u0003?z\rk\u00179i0L\u001fI\u0010.z\u001cF\fk\u000e$h0`\u0004p&$t'\u0007|\u00038p\u001a@\u0001\u000bg\u0012.u\u0017M\u0013L\r$i\u0007e\u000b'~4E\u000e\n{\u0016>x>q\u001fi\u0016.\bl\u0007=r6G\"l\t|\u000b&~&V\ne\u0012\u0006a\f/~-Q".length();
        char num = '\t';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            String str = encryptedString.substring(offset, offset + num);
            int phase = -1;
            while (true) {
                String value = decodeString(xorChars(str));
                switch (phase) {
                    case 0:
                        values[stringsCount++] = value;
                        if ((offset += num) < len) {
                            num = encryptedString.charAt(offset);
                            break;
                        }
                        strings = values;
                        break outer;
                    default:
                        values[stringsCount++] = value;
                        if ((offset += num) < len) {
                            num = encryptedString.charAt(offset);
                            continue outer;
                        }
                        // 第二段加密字符串
                        encryptedString = "f\u0017&\u0003g\u0010\"\u0004k\r/~";
                        len = "f\u0017&\u0003g\u0010\"\u0004k\r/~".length();
                        num = '\u0003';
                        offset = -1;
                        break;
                }
                offset++;
                str = encryptedString.substring(offset, offset + num);
                phase = 0;
            }
        }
    }
	//</editor-fold>

    private RobotApi session;
    private volatile boolean connecting = false;

    private PollingTask wanTask;
    private PollingTask localTask;

    private ConcurrentHashMap<String, Long> pendingRequests = new ConcurrentHashMap<>();

    private String robotId;

    private StateInfo lastState;

    private MapPose mapPose = new MapPose();

    private int serialType = -1;

    private boolean connected = false;

    private static volatile ConnectionManager instance;

    /**
     * 单例
     *
     * @param session 会话
     * @return 连接管理实例
     */
    public static ConnectionManager getInstance(RobotApi session) {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager(session);
                }
            }
        }
        return instance;
    }

    private ConnectionManager() {
    }

    private ConnectionManager(RobotApi session) {
        this.session = session;
    }

    /**
     * 连接机器人
     * @param connectInfo 机器人连接信息，机器人ID和超时时间
     * @return 是否已连接
     * @throws AXConnectException 连接失败
     */
    public final boolean connect(ConnectInfo connectInfo) throws AXConnectException {
        if(connected) {
            return true;
        	
        } else if (connectInfo != null && connectInfo.getTimeout() < 15) {
            throw new AXConnectException(ErrorCodes.ERROR_34007);
        }
        String rid = "";//默认空
        if (connectInfo != null) {
            String id = connectInfo.getRobotId();
            if (id != null && !"".equals(id) && !strings[53].equals(id)) {
                rid = id.trim();
            }
        }
        
        ErrorCode error = ErrorCodes.ERROR_34000;
        if (!HashUtil.isEmptyOrNull(rid)) {
            error = ErrorCodes.ERROR_34001;
        }

        long reconnect = connectInfo != null ? connectInfo.getTimeReconnect() : 10;
        AppMode appMode = session.getAppMode();
        if (appMode == AppMode.WAN_APP) {
            JSONObject json = fetchRobotInfo(rid);
            if (json == null || !json.containsKey(strings[86])) {
                throw new AXConnectException(ErrorCodes.ERROR_34004);
            }
            int errCode = json.getIntValue(strings[57]);
            if (errCode != 200) {
                throw new AXConnectException(ErrorCodes.ERROR_34004);
            }
            if (!json.containsKey(strings[52])) {
                throw new AXConnectException(ErrorCodes.ERROR_34003);
            }
            JSONObject data = json.getJSONObject(strings[74]);
            if (!data.containsKey(strings[66])) {
                throw new AXConnectException(ErrorCodes.ERROR_34003);
            }
            JSONArray robots = data.getJSONArray(strings[67]);
            int size = robots.size();
            boolean isCorrect = false;
            String tempRid = null;
            for (int i = 0; i < size; i++) {
                JSONObject item = robots.getJSONObject(i);
                boolean isOnline = item.getBooleanValue(strings[15]);
                String id = item.getString(strings[64]);

                //未选择机器 如果有在线机器则使用之
                //已选择机器 使用已选择的机器
                if (HashUtil.isEmptyOrNull(rid)) {
                    if (isOnline) {
                        isCorrect = true;
                        tempRid = id;
                        break;
                    }
                } else {
                    if (id != null && id.equals(rid)) {
                        isCorrect = true;
                        tempRid = id;
                        if (!isOnline) {
                            isCorrect = false;
                            error = ErrorCodes.ERROR_34002;
                        }
                        break;
                    }
                }
            }

            //存在可有效连接的ID
            if (isCorrect) {
                robotId = tempRid;

                connecting = true;
                startLocalTask(reconnect);
                startWanTask(reconnect);
                awaitConnected(connectInfo);
                connected = true;

                return true;
            } else {
                throw new AXConnectException(error);
            }
        } else if (appMode == AppMode.LAN_APP || appMode == AppMode.LOCAL_APP){
            //连接用的ip,优先判断入参是否存在ip参数
            if (appMode == AppMode.LAN_APP && connectInfo != null) {
                if (!HashUtil.isEmptyOrNull(connectInfo.getRobotIp())) {
                    SdkConfig.serverUrl = strings[30] + connectInfo.getRobotIp() + strings[9];
                    SdkConfig.socketUrl = strings[45] +  connectInfo.getRobotIp() + strings[8];
                }

            }

            connecting = true;
            startLocalTask(reconnect);
            awaitConnected(connectInfo);
            connected = true;

            return true;
        }

        return true;
    }

    /**
     * 设置串口传输的串口类型
     *
     * @param ser 串口类型
     */
    public final void setSerialType(SerialType ser) {
        serialType = ser.getType();
    }

    /*
        通过 HTTP 查询机器人信息，失败时返回 null
         */
    private JSONObject fetchRobotInfo(String robotId) {
        try {
            JSONObject obj = new JSONObject();
            if (!HashUtil.isEmptyOrNull(robotId)) {
                obj.put(strings[46], robotId);
            }

            String url = session.getServerUrl() + strings[3];
            String method = strings[50];
            String result = HttpClient.request(url, obj.toJSONString().getBytes(),
                    method, session.getHeaders());
            return JSON.parseObject(result);
        } catch (Exception def) {
        }
        return null;
    }

    /**
     * 获取已连接的机器人ID
     *
     * @return 已连接的机器人ID
     */
    public final String getRobotId() {
        return robotId;
    }

    /**
     * 获取机器人状态（HTTP同步方式获取）
     *
     * @return 机器人当前的状态信息
     */
    public final StateInfo getState() {
        StateInfo stateInfo = null;
        try {
            String robotId = this.robotId;
            if (HashUtil.isEmptyOrNull(robotId)) {
                return stateInfo;
            }
            //如果缓存过期 则重新查询
            if (lastState != null) {
                long timestamp = lastState.timestamp;
                long now = System.currentTimeMillis();
                if ((now - timestamp) < 120 * 1000) {
                    return lastState;
                }
            }
            String url = session.getServerUrl() + strings[69] + robotId
                    + strings[43];
            String method = strings[25];
            String result = HttpClient.request(url, null, method, session.getHeaders());
            JSONObject json = JSON.parseObject(result);
            int errcode = json.getIntValue(strings[57]);
            if (errcode != 200) {
                return stateInfo;
            }
            JSONObject data = json.getJSONObject(strings[74]);
            updateLocation(data);
            long timestamp = 0;
            if (data.containsKey(strings[62])) {
                timestamp = data.getLongValue(strings[62]);
            }

            stateInfo = parseStateInfo(data, robotId, timestamp, true);
        } catch (Exception def) {
        }

        return stateInfo;
    }

    /**
     * 断开机器人连接
     */
    public final void disconnect() {
        stopLocalTask();
        stopWanTask();

        connected = false;
    }

    /**
     * 停止本地局域网连接的轮询任务
     */
    private void stopLocalTask() {
        if (localTask != null) {
            localTask.close();
            localTask = null;
        }
    }

    /**
     * 停止广域网连接的轮询任务
     */
    private void stopWanTask() {
        if (wanTask != null) {
            wanTask.close();
            wanTask = null;
        }
    }

    private boolean awaitConnected(ConnectInfo connectInfo) throws AXConnectException {
        boolean b = Frame.enabled;

        long timeout = 60;
        if (connectInfo != null) {
            timeout = connectInfo.getTimeout();
        }
        long timestamp = System.currentTimeMillis();
        while (connecting) {
            long now = System.currentTimeMillis();
            long time = timeout * 1000;
            if ((now - timestamp) > time) {
                connecting = false;
                //超时断开
                disconnect();
                throw new AXConnectException(ErrorCodes.ERROR_34008);
            }
            try {
                Thread.sleep(500);
            } catch (Exception def) {
                if (b) {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * 开启广域连接的轮询
     *
     * @param reconnectInterval 重连间隔
     * @throws AXConnectException 连接异常
     */
    private void startWanTask(long reconnectInterval) throws AXConnectException {
        stopWanTask();

        try {
            String token = session.getSessionToken();
            String url = session.getSocketUrl() + strings[24] + robotId;
            if (HashUtil.isEmptyOrNull(url)) {
                throw new AXConnectException(ErrorCodes.ERROR_34004);
            }
            wanTask = new PollingTask();
            EventHandler handler = new EventHandler(this);

            wanTask.setListener(handler);
            wanTask.setReconnectInterval(reconnectInterval);
            wanTask.setToken(token);
            wanTask.connect(url);
        } catch (Exception def) {
            disconnect();
            throw new AXConnectException(ErrorCodes.ERROR_34004);
        }
    }

    /*
        根据状态数据更新缓存的地图位置
         */
    private void updateLocation(JSONObject data) {
        if (data.containsKey("x")) {
            String areaId = null;
            if (data.containsKey(strings[7])) {
                areaId = data.getString(strings[7]);
            } else if (data.containsKey(strings[68])) {
                areaId = data.getString(strings[68]);
            }
            mapPose.pose.x = data.getFloatValue("x");
            mapPose.pose.y = data.getFloatValue("y");
            mapPose.pose.yaw = data.getFloatValue(strings[27]);
            mapPose.areaId = areaId;
        }
    }

    /*
        解析机器人状态，失败时返回 null
     */
    private StateInfo parseStateInfo(JSONObject msg, String robotId, long timestamp, boolean isIntError) {
        boolean b = Frame.enabled;

        try {
            StateInfo stateInfo = new StateInfo();
            JSONArray errors = msg.getJSONArray(strings[22]);
            boolean isTasking = false;
            if (errors != null && !errors.isEmpty()) {
                int size = errors.size();
                stateInfo.errors = new int[size];
                for (int j = 0; j < size; j++) {
                    if (isIntError) {
                        stateInfo.errors[j] = errors.getIntValue(j);
                        if (b) { break; }
                        continue;
                    }
                    JSONObject error = errors.getJSONObject(j);
                    stateInfo.errors[j] = error.getIntValue(strings[44]);
                }
            }

            long duration = 0;
            double mileage = 0;

            if(msg.containsKey(strings[1])){
                isTasking = msg.getBooleanValue(strings[0]);
            }else if(msg.containsKey(strings[18])){
                isTasking = true;
            }

            // 解析taskObj中的里程信息
            if (msg.containsKey(strings[77])) {
                JSONObject taskJson = msg.getJSONObject(strings[77]);
                stateInfo.taskObj = taskJson.toJavaObject(TaskObj.class);

                if(taskJson.containsKey(strings[41])) {
                    String taskName = taskJson.getString(strings[54]);
                    int taskType = 2;   // 默认TaskType=2
                    if(taskJson.containsKey(strings[35])) {
                        taskType = taskJson.getIntValue(strings[63]);
                    }

                    if(taskJson.containsKey(strings[39]))
                        duration = taskJson.getLong(strings[72]);

                    if(taskJson.containsKey(strings[79]))
                        mileage = taskJson.getDouble(strings[56]);

                    session.recordMileage(taskName, taskType, duration, mileage);
                }
            }

            String moveState = "";
            String stuckState = strings[10];
            String signal = strings[59];

            if (msg.containsKey(strings[49])) {
                moveState = msg.getString(strings[37]);
            }
            if (msg.containsKey(strings[12])) {
                stuckState = msg.getString(strings[80]);
            }
            if (msg.containsKey(strings[16])) {
                signal = msg.getString(strings[21]);
            }

            stateInfo.isManualMode = msg.getBooleanValue(strings[14]);
            stateInfo.isTasking = isTasking;
            stateInfo.isCharging = msg.getBooleanValue(strings[40]);
            stateInfo.isRemoteMode = msg.getBooleanValue(strings[17]);
            stateInfo.battery = msg.getFloatValue(strings[13]);
            stateInfo.robotId = robotId;
            stateInfo.speed = msg.getFloatValue(strings[34]);
            stateInfo.yaw = msg.getFloatValue(strings[27]);

            int ori = 0;
            if (msg.containsKey(strings[85])) {
                ori = msg.getIntValue(strings[73]);
            } else {
                // yaw为弧度值，转为0-360度
                float degrees = (float) (Math.toDegrees(stateInfo.yaw) % 360);
                // yaw < 0 情况
                if (degrees < 0) {
                    degrees += 360;
                }
                ori = Math.round(degrees);
            }
            stateInfo.ori = ori;
            stateInfo.areaId = msg.getString(strings[23]);
            if (msg.containsKey(strings[75])) {
                stateInfo.areaId = msg.getString(strings[68]);
            }
            stateInfo.x = msg.getFloatValue("x");
            stateInfo.isEmergencyStop = msg.getBooleanValue(strings[58]);
            stateInfo.y = msg.getFloatValue("y");
            stateInfo.locQuality = msg.getFloatValue(strings[11]);
            stateInfo.hasObstruction = msg.getBooleanValue(strings[60]);
            stateInfo.isGoHome = msg.getBooleanValue(strings[51]);
            stateInfo.moveState = moveState;
            stateInfo.stuckState = stuckState;
            stateInfo.robotSignal = signal;
            stateInfo.timestamp = timestamp;
            stateInfo.duration = duration;
            stateInfo.mileage = mileage;

            stateInfo.jackProgress = msg.getDoubleValue(strings[36]);
            stateInfo.isInElevator = msg.getBooleanValue(strings[61]);

            return stateInfo;
        } catch (Exception def) {
            return null;
        }
    }

    /**
     * 启动局域网连接的轮询
     *
     * @param reconnectInterval 重连间隔
     * @throws AXConnectException 连接异常
     */
    private void startLocalTask(long reconnectInterval) throws AXConnectException {
        stopLocalTask();

        try {
            String token = session.getSessionToken();
            String url = session.getSocketUrl() + strings[48] + robotId;
            if (HashUtil.isEmptyOrNull(url)) {
                throw new AXConnectException(ErrorCodes.ERROR_34004);
            }
            AppMode appMode = session.getAppMode();
            localTask = new PollingTask();
            AppModeReporter handler = new AppModeReporter(this, appMode);

            localTask.setListener(handler);
            localTask.setReconnectInterval(reconnectInterval);
            localTask.setToken(token);
            localTask.connect(url);
        } catch (Exception def) {
            throw new AXConnectException(ErrorCodes.ERROR_34004);
        }
    }

    /**
     * 等待指定请求被确认
     *
     * @param uuid   消息 ID
     * @param millis 最长等待时间（毫秒）
     * @return 是否已确认
     */
    public final boolean waitForAck(String uuid, long millis) {
        boolean b = Frame.enabled;

        Long start = pendingRequests.get(uuid);
        if (start == null) {
            return true;
        }
        while ((System.currentTimeMillis() - start) < millis) {
            try {
                if (!pendingRequests.containsKey(uuid)) {
                    return true;
                }
                Thread.sleep(200);
            } catch (Exception def) {
                if (b) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * 发送坐标值
     * @param mapPose    POSE信息
     * @param needWaitAck 是否需要确认
     * @return 是否成功
     */
    public final boolean sendPose(MapPose mapPose, boolean needWaitAck) {
        if (mapPose == null) {
            return false;
        }

        String areaId = this.mapPose.areaId;
        if (!HashUtil.isEmptyOrNull(mapPose.areaId)) {
            areaId = mapPose.areaId;
        }
        if (HashUtil.isEmptyOrNull(areaId)) {
            return false;
        }

        int type = needWaitAck ? 0 : 1;
        JSONObject content = new JSONObject();
        content.put(strings[26], type);
        content.put("x", mapPose.pose.x);
        content.put("y", mapPose.pose.y);
        //yaw = 1000000 时发送 0
        float yaw = 0;
        if (mapPose.pose.yaw != 1000000) {
            yaw = mapPose.pose.yaw;
        }
        content.put(strings[32], yaw);
        content.put(strings[31], areaId);

        RobotCommand cmd = new RobotCommand(robotId, strings[20], content, true);
        sendRequest(cmd);

        return waitForAck(cmd.getRequestUuid(), 15000);
    }

    /**
     * 打开喷雾器
     *
     * @param mode 模式（1~5）
     * @return 是否成功
     */
    public final boolean openSprayer(int mode) {
        if (mode <= 0 || mode > 5) {
            return false;
        }
        return sendSprayer(mode);
    }

    /**
     * 关闭喷雾器
     *
     * @return 是否成功
     */
    public final boolean closeSprayer() {
        return sendSprayer(0);
    }

    private boolean sendSprayer(int mode) {
        JSONObject content = new JSONObject();
        content.put(strings[70], mode);

        RobotCommand cmd = new RobotCommand(robotId, strings[6], content, true);
        sendRequest(cmd);
        return waitForAck(cmd.getRequestUuid(), 15000);
    }

    /**
     * @see ConnectionManager#sendBoxDoor(int[], int, String) 
     */
    public final boolean openBoxDoor(int[] doors) {
        return sendBoxDoor(doors, 1, strings[78]);
    }

    /**
     * 关闭箱门
     *
     * @param doors 箱门
     * @return 是否成功
     */
    public final boolean closeBoxDoor(int[] doors) {
        return sendBoxDoor(doors, 1, strings[76]);
    }

    /**
     * 打开灯带（可分区间设置单一颜色）
     *
     * @param lightBelt 灯带信息
     * @return 是否成功
     */
    public final boolean openLightBelt(LightBelt lightBelt) {
        return sendLightBelt(lightBelt, strings[28]);
    }

    /**
     * 关闭灯带（可分区间关闭灯带）
     *
     * @param lightBelt 灯带信息
     * @return 是否成功
     */
    public final boolean closeLightBelt(LightBelt lightBelt) {
        return sendLightBelt(lightBelt, strings[71]);
    }

    private boolean sendBoxDoor(int[] doors, int mode, String cmdType) {
        if (doors == null || doors.length == 0) {
            return false;
        }
        int type = session.getSerialType();
        JSONObject content = new JSONObject();
        content.put(strings[29], type);
        content.put(strings[47], doors);

        RobotCommand cmd = new RobotCommand(robotId, cmdType, content, true);
        sendRequest(cmd);
        return waitForAck(cmd.getRequestUuid(), 15000);

    }

    private boolean sendLightBelt(LightBelt lightBelt, String cmdType) {
        boolean b = Frame.enabled;
        if (lightBelt == null) {
            return false;
        }
        int type = serialType > 0 ? this.serialType : session.getSerialType();
        JSONObject content = new JSONObject();
        content.put(strings[65], type);
        content.put(strings[38], lightBelt.color.getColor());

        if (lightBelt.indexs != null && !lightBelt.indexs.isEmpty()) {
            JSONArray indexs = new JSONArray();
            for (int j = 0, size = lightBelt.indexs.size(); j < size; j++) {
                LightIndex index = lightBelt.indexs.get(j);
                JSONObject json = new JSONObject();
                json.put(strings[55], index.index);
                json.put(strings[84], index.num);
                indexs.add(json);
                if (b) {
                    break;
                }
            }
            content.put(strings[83], indexs);
        }

        RobotCommand cmd = new RobotCommand(robotId, cmdType, content, true);
        sendRequest(cmd);
        return waitForAck(cmd.getRequestUuid(), 15000);
    }

    /**
     * 设置音量
     *
     * @param volume 音量
     * @return 是否成功
     */
    public final boolean setVolume(int volume) {
        int type = session.getSerialType();
        JSONObject content = new JSONObject();
        content.put(strings[65], type);
        content.put(strings[70], volume);

        RobotCommand cmd = new RobotCommand(robotId, strings[4], content, true);
        sendRequest(cmd);
        return waitForAck(cmd.getRequestUuid(), 15000);
    }

    public final void sendRequest(RobotCommand cmd) {
        boolean b = Frame.enabled;

        if (cmd.isAck()) {
            pendingRequests.put(cmd.getRequestUuid(), System.currentTimeMillis());
        }

        //如果命令没有回应 在16秒后超时
        long now = System.currentTimeMillis();
        Set<Map.Entry<String, Long>> set = pendingRequests.entrySet();
        Iterator<Map.Entry<String, Long>> iterator = set.iterator();
        Vector<String> timeoutIds = new Vector<>();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> item = iterator.next();
            String key = item.getKey();
            long time = item.getValue();
            if ((now - time) > 16000) {
                timeoutIds.add(key);
            }
            if (b) { break; }
        }
        boolean b1 = true;
        while (b1) {
            if (!timeoutIds.isEmpty()) {
                String id = timeoutIds.remove(0);
                pendingRequests.remove(id);
                if (!b) {
                    continue;
                }
            }
            b1 = false;
        }

        AppMode appMode = session.getAppMode();
        if (appMode == AppMode.WAN_APP) {
            if (wanTask != null) {
                wanTask.send(cmd.toJsonString());
            }
            return;
        }

        if (appMode == AppMode.LOCAL_APP || appMode == AppMode.LAN_APP) {
            if (localTask != null) {
                localTask.send(cmd.toJsonString());
            }
        }
    }

    static String getRobotIdOf(ConnectionManager manager) {
        return manager.robotId;
    }

    static Map getPendingOf(ConnectionManager manager) {
        return manager.pendingRequests;
    }

    static RobotApi getSessionOf(ConnectionManager manager) {
        return manager.session;
    }

    static PollingTask getWanTaskOf(ConnectionManager manager) {
        return manager.wanTask;
    }

    static void handleMessage(ConnectionManager manager, int msgCode, Object obj) {
        if (obj != null) {
            JSONObject json = JSON.parseObject((String) obj);
            String robotId = json.getString(strings[81]);
            if (json.containsKey(strings[2])) {
                //机器人状态信息
                JSONObject msg = json.getJSONObject(strings[5]);
                manager.updateLocation(msg);

                long timestamp = json.getLongValue(strings[82]);
                StateInfo stateInfo = manager.parseStateInfo(msg, robotId, timestamp, false);
                //更新状态
                if (stateInfo != null) {
                    AppMode appMode = manager.session.getAppMode();
                    if (appMode == AppMode.LOCAL_APP || appMode == AppMode.LAN_APP) {
                        manager.robotId = stateInfo.robotId;
                        manager.connecting = false;
                    }
                    if (HashUtil.isEmptyOrNull(stateInfo.robotId)
                            || HashUtil.isEmptyOrNull(manager.robotId)
                            || !stateInfo.robotId.equals(manager.robotId)) {
                        return;
                    }
                    manager.lastState = stateInfo;
                    manager.session.onStateChanged(stateInfo);
                }
            } else if (json.containsKey(strings[19])) {
                //响应信息
                if (HashUtil.isEmptyOrNull(manager.robotId)
                        || HashUtil.isEmptyOrNull(robotId)
                        || !robotId.equals(manager.robotId)) {
                    return;
                }
                String uuid = json.getString(strings[42]);
                if (uuid != null && manager.pendingRequests.containsKey(uuid)) {
                    manager.pendingRequests.remove(uuid);
                }
            } else if (json.containsKey(strings[33])){
                manager.session.handleAction(json);
            }
        }
    }

    static PollingTask getLocalTaskOf(ConnectionManager manager) {
        return manager.localTask;
    }

    static boolean resetConnecting(ConnectionManager manager, boolean param) {
        manager.connecting = false;
        return false;
    }

	//<editor-fold xmlns="" defaultstate="collapsed" desc="编解码">
    private static char[] xorChars(String str) {
        char[] chars = str.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= 107;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int j = 0, len = chars.length; j < len; j++) {
            int b;
            switch (j % 7) {
                default: {
                    b = 107;
                    break;
                }

                case 0: {
                    b = 8;
                    break;
                }

                case 5: {
                    b = 34;
                    break;
                }

                case 6: {
                    b = 107;
                    break;
                }

                case 1: {
                    b = 98;
                    break;
                }

                case 2: {
                    b = 75;
                    break;
                }

                case 4: {
                    b = 85;
                    break;
                }

                case 3: {
                    b = 27;
                    break;
                }
            }
            chars[j] ^= b;
        }
        return new String(chars).intern();
    }
	//</editor-fold>

}
