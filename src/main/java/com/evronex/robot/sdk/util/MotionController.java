package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.model.JackType;
import com.evronex.robot.sdk.model.MotionType;
import com.evronex.robot.sdk.model.Pose;
import com.evronex.robot.sdk.model.RobotApi;
import com.evronex.robot.sdk.model.RobotCommand;

public final class MotionController {

    private static MotionController instance;
    private RobotApi robot;
    private VelocityTask velocityTask;
    private long lastSendTime;
    private boolean enabled;
    private boolean running;
    private float linearSpeed;
    private float angularSpeed;
    private float maxLinearSpeed;
    private float maxAngularSpeed;

    public static MotionController getInstance(RobotApi robot) {
        if (instance == null) {
            synchronized (MotionController.class) {
                if (instance == null) {
                    instance = new MotionController(robot);
                }
            }
        }
        return instance;
    }

    private MotionController(RobotApi robot) {
        this.robot = robot;
        this.lastSendTime = -1L;
        this.enabled = false;
        this.running = false;
        this.maxLinearSpeed = 0.5f;
        this.maxAngularSpeed = 1.5f;
    }

    /**
     * 发送运动控制命令
     */
    public final boolean sendMotion(MotionType type) {
        int operation = -1;
        if (type != null) {
            switch (type) {
                case Forward:
                    operation = 1;
                    break;
                case Back:
                    operation = 2;
                    break;
                case TurnLeft:
                    operation = 3;
                    break;
                case TurnRight:
                    operation = 4;
                    break;
                case Cancel:
                    operation = 0;
                    break;
                case Auto:
                    operation = 5;
                    break;
                case Manual:
                    operation = 6;
                    break;
                default:
                    operation = -1;
                    break;
            }
        }
        if (operation != -1) {
            JSONObject params = new JSONObject();
            params.put(strings[1], operation);
            params.put(strings[2], 100);
            params.put(strings[8], 1);
            RobotCommand cmd = new RobotCommand(robot.getRobotId(), strings[0], params, true);
            robot.sendCommand(cmd);
            if (type == MotionType.Auto || type == MotionType.Manual) {
                return robot.waitForAck(cmd.getRequestUuid(), 15000L);
            }
            return true;
        }
        return false;
    }

    private void stopVelocityTask() {
        if (velocityTask != null) {
            velocityTask.stop();
            velocityTask = null;
        }
    }

    /**
     * 启用运动控制
     */
    public final void enable() {
        enabled = true;
    }

    /**
     * 重置运动控制状态
     */
    public final void reset() {
        lastSendTime = -1L;
        enabled = false;
        running = false;
        stopVelocityTask();
    }

    /**
     * 设置速度
     */
    public final void setVelocity(float linearSpeed, float angularSpeed) {
        if (!enabled) return;

        this.linearSpeed = linearSpeed;
        this.angularSpeed = angularSpeed;

        if (!running) {
            running = true;
            stopVelocityTask();
            velocityTask = new VelocityTask(this);
            new Thread(velocityTask).start();
        }

        sendVelocity();
    }

    /**
     * 发送速度
     */
    private void sendVelocity() {
        if (!enabled || !running) {
            stopVelocityTask();
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSendTime < 100L) return;

        lastSendTime = currentTime;

        // 限制速度范围
        if (linearSpeed > maxLinearSpeed) linearSpeed = maxLinearSpeed;
        else if (linearSpeed < -0.2) linearSpeed = -0.2f;

        if (angularSpeed > maxAngularSpeed) angularSpeed = maxAngularSpeed;
        else if (angularSpeed < -maxAngularSpeed) angularSpeed = -maxAngularSpeed;

        JSONObject params = new JSONObject();
        params.put(strings[1], 7);
        params.put(strings[4], linearSpeed);
        params.put(strings[3], angularSpeed);

        RobotCommand cmd = new RobotCommand(robot.getRobotId(), strings[6], params, false);
        robot.sendCommand(cmd);
    }

    /**
     * 发送位置指令
     */
    public final void sendPose(Pose pose) {
        JSONObject params = new JSONObject();
        params.put("x", pose.x);
        params.put("y", pose.y);
        float yawValue = pose.yaw == 1000000.0f ? 0.0f : pose.yaw;
        params.put(strings[11], yawValue);

        RobotCommand cmd = new RobotCommand(robot.getRobotId(), strings[9], params, false);
        robot.sendCommand(cmd);
    }

    /**
     * 发送带类型的位置指令
     */
    public final void sendPoseWithType(Pose pose, JackType jackType) {
        JSONObject params = new JSONObject();
        params.put(strings[10], jackType.getType());
        params.put("x", pose.x);
        params.put("y", pose.y);
        float yawValue = pose.yaw == 1000000.0f ? 0.0f : pose.yaw;
        params.put(strings[7], yawValue);

        RobotCommand cmd = new RobotCommand(robot.getRobotId(), strings[5], params, false);
        robot.sendCommand(cmd);
    }

    static boolean isEnabled(MotionController controller) {
        return controller.enabled;
    }

    static void flushVelocity(MotionController controller) {
        controller.sendVelocity();
    }

    private static final String[] strings;

    // Decodes the string table: each entry is preceded by its length char,
    // the first entry of each data block uses the initial length.
    static {
        String[] tempStrings = new String[12];
        int idx = 0;
        String xorData = "\u00030?{";
        int length = "\u00030?{".length();
        char chunkLength = '\u0004';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String encoded = xorData.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                String key = decodeString(toXorChars(encoded));
                switch (phase) {
                    case 0:
                        tempStrings[idx++] = key;
                        if ((pos += chunkLength) < length) {
                            chunkLength = xorData.charAt(pos);
                            break;
                        }
                        strings = tempStrings;
                        break outer;
                    default:
                        tempStrings[idx++] = key;
                        if ((pos += chunkLength) < length) {
                            chunkLength = xorData.charAt(pos);
                            continue outer;
                        }
                        xorData = "\u001a&9{\u0007\u001e:;}\u001b!j\u0007\u000f1.k\u0012.l\u0006\u00026'{\u001f=\u000b\u00030?{* M\u0006:%x\b\u0018:%q\u001d&j\u0017\u0003\u0017>>\u0006\u001c:9{\u001f;\u0006\u00030?{* \b\u0004>*u*6n\u000b\u0003\u0017>>";
                        length = "\u001a&9{\u0007\u001e:;}\u001b!j\u0007\u000f1.k\u0012.l\u0006\u00026'{\u001f=\u000b\u00030?{* M\u0006:%x\b\u0018:%q\u001d&j\u0017\u0003\u0017>>\u0006\u001c:9{\u001f;\u0006\u00030?{* \b\u0004>*u*6n\u000b\u0003\u0017>>".length();
                        chunkLength = '\u0004';
                        pos = -1;
                        break;
                }
                pos++;
                encoded = xorData.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 0x1E);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            char xorKey;
            switch (i % 7) {
                case 0: xorKey = 'n'; break;
                case 1: xorKey = '_'; break;
                case 2: xorKey = 'I'; break;
                case 3: xorKey = 0x1E; break;
                case 4: xorKey = '~'; break;
                case 5: xorKey = 'O'; break;
                case 6: xorKey = 0x1E; break;
                default: xorKey = 0x1E;
            }
            chars[i] = (char)(c ^ xorKey);
        }
        return new String(chars).intern();
    }
}
