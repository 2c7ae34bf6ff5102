package com.evronex.robot.sdk.model;

import com.alibaba.fastjson.JSONObject;

public class ActionInfo {
    public ActionType actType=ActionType.None;
    public JSONObject data;
    public ActionInfo(ActionType actType, JSONObject data) {
        this.actType = actType;
        this.data = data;
    }

    private static final String[] jsonKeys;
    
    static {
    	String id = "\u0011&z^\u0004\u0001>~Z";
    	int length = "\u0011&z^\u0004\u0001>~Z".length();
    	int c = 4;
    	String[] names = new String[2];
    	int index = 0;
    	int p = -1;
        while (true) {
            ++p;
            String str = id.substring(p, p + c);
            String key = decodeXor(toXorChars(str));
            names[index++] = key;
            p += c;
            if (p >= length) break;
            c = id.charAt(p);
        }
        jsonKeys = names;
    }

    public String toString() {
        JSONObject object = new JSONObject();
        object.put(jsonKeys[1], this.actType);
        object.put(jsonKeys[0], this.data);
        return object.toJSONString();
    }
    
    private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 19;
		}
		return chars;
	}

	private static String decodeXor(char[] toXor) {
		int length = toXor.length;
		for (int i = 0; i < length; i++) {
			char elem;
			switch (i % 7) {
			case 0:
				elem = 117;
				break;
			case 1:
				elem = 71;
				break;
			case 2:
				elem = 14;
				break;
			case 3:
				elem = 63;
				break;
			case 4:
				elem = 32;
				break;
			case 5:
				elem = 13;
				break;
			default:
				elem = 19;
				break;
			}
			toXor[i] ^= elem;
		}
		return new String(toXor).intern();
	}
}
