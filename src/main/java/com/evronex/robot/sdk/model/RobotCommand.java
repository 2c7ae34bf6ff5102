package com.evronex.robot.sdk.model;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * 命令封装类 封装指定目标和方向的命令
 */
public class RobotCommand {

    private String command;
    private String requestUuid;
    private String target;
    private JSONObject params;
    private boolean ack;
    private int priority = -1;

    private static final String[] jsonKeys;

    // keys are stored in two encoded segments
    static {
        String[] names = new String[7];
        int index = 0;
        String id = "5\u0017H|3a\u00165\u0006!\u0013Lt=w\u0007?\u0017[q\u0011g4\t#\u0017O`5w+\u0018\u0016\b!\u0000Wz\"m+(";
        int length = "5\u0017H|3a\u00165\u0006!\u0013Lt=w\u0007?\u0017[q\u0011g4\t#\u0017O`5w+\u0018\u0016\b!\u0000Wz\"m+(".length();
        char c = '\b';
        int p = -1;
        outer:
        while (true) {
            ++p;
            String str = id.substring(p, p + c);
            int part = -1;
            while (true) {
                String key = decodeXor(toXorChars(str));
                switch (part) {
                    case 0:
                        names[index++] = key;
                        if ((p += c) < length) {
                            c = id.charAt(p);
                            break;
                        }
                        jsonKeys = names;
                        break outer;
                    default:
                        names[index++] = key;
                        if ((p += c) < length) {
                            c = id.charAt(p);
                            continue outer;
                        }
                        id = "%\u001bSp#p><\u0002\u00072\u001dSx1j;";
                        length = "%\u001bSp#p><\u0002\u00072\u001dSx1j;".length();
                        c = '\t';
                        p = -1;
                        break;
                }
                ++p;
                str = id.substring(p, p + c);
                part = 0;
            }
        }
    }

    public RobotCommand(String id, String objStr, JSONObject param, boolean once, int pri) {
        this.command = id;
        this.requestUuid = UUID.randomUUID().toString();
        this.target = objStr;
        this.params = param;
        this.ack = once;
        this.priority = pri;
    }
    public RobotCommand(String id, String objStr, JSONObject param, boolean once) {
        this(id,  objStr,  param,  once, -1);
    }

    public final String toJsonString() {
        JSONObject ret = new JSONObject();
        ret.put(jsonKeys[0], this.command);
        ret.put(jsonKeys[3], this.requestUuid);
        ret.put(jsonKeys[6], this.target);
        ret.put(jsonKeys[1], this.params);
        ret.put(jsonKeys[2], this.ack);
        ret.put(jsonKeys[5], System.currentTimeMillis());
        if(this.priority>0){
            ret.put(jsonKeys[4], this.priority);
        }
        String param = ret.toJSONString();
        return param;
    }
    public final String getRequestUuid(){
        return requestUuid;
    }
    public final boolean isAck(){
        return ack;
    }
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 95;
		}
		return chars;
	}

	private static String decodeXor(char[] toXor) {
		int length = toXor.length;
		for (int i = 0; i < length; i++) {
			char elem;
			switch (i % 7) {
			case 0:
				elem = 81;
				break;
			case 1:
				elem = 114;
				break;
			case 2:
				elem = 62;
				break;
			case 3:
				elem = 21;
				break;
			case 4:
				elem = 80;
				break;
			case 5:
				elem = 4;
				break;
			default:
				elem = 95;
				break;
			}
			toXor[i] ^= elem;
		}
		return new String(toXor).intern();
	}
}
