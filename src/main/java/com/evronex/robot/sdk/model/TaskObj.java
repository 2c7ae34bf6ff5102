package com.evronex.robot.sdk.model;

import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.util.DebugState;

public class TaskObj {
	public boolean isFinish, isPaused, isCancel;
	public int hasRunNum, totalNum, taskType = 2, runType;
	public String taskId;
	public long duration;
	public double mileage;
	public Target target;
	private final static String[] jsonKeys;

	// keys are stored in two encoded segments
	static {
		String[] names = new String[10];
		int index = 0;
		String id = "\u0016\u0010[\u0004i\u000b\u001c\u000f\b\u000b\fi\fk,\u001a\n\u0006\u0016\u001e\\\u000eL!\b\u000b\f\u007f\u0004p6\f\u0006\b\u000b\fl\u0004k&\f\u000e\b\u0006\n]\u0004q,\u0006\f";
		int length = "\u0016\u0010[\u0004i\u000b\u001c\u000f\b\u000b\fi\fk,\u001a\n\u0006\u0016\u001e\\\u000eL!\b\u000b\f\u007f\u0004p6\f\u0006\b\u000b\fl\u0004k&\f\u000e\b\u0006\n]\u0004q,\u0006\f".length();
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
					id = "\u0016\u001e]\u0002`1\u0007\u000f\u0016C\u0000d\"\f\u0006\u0016\u001e\\\u000eL!\t\n\u001e\\7p+'\u0017\u0012";
					length = "\u0016\u001e]\u0002`1\u0007\u000f\u0016C\u0000d\"\f\u0006\u0016\u001e\\\u000eL!\t\n\u001e\\7p+'\u0017\u0012".length();
					c = '\u0006';
					p = -1;
					break;
				}
				++p;
				str = id.substring(p, p + c);
				part = 0;
			}
		}
	}

	@Override
	public String toString() {
		return this.toJsonObject().toJSONString();
	}

	public JSONObject toJsonObject() {
		JSONObject ret = new JSONObject();
		ret.put(jsonKeys[8], taskId);
		int flag = FlowState.value;
		ret.put(jsonKeys[4], isCancel);
		ret.put(jsonKeys[1], isFinish);
		ret.put(jsonKeys[3], isPaused);
		ret.put(jsonKeys[5], duration);
		ret.put(jsonKeys[7], mileage);
		ret.put(jsonKeys[9], hasRunNum);
		ret.put(jsonKeys[0], totalNum);
		ret.put(jsonKeys[2], taskId);
		if (target != null) {
			ret.put(jsonKeys[6], target.toJsonObject());
		}

		if (DebugState.count != 0) {
			FlowState.value = flag + 1;
		}
		return ret;

	}

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 105;
		}
		return chars;
	}

	private static String decodeXor(char[] toXor) {
		int length = toXor.length;
		for (int i = 0; i < length; i++) {
			char elem;
			switch (i % 7) {
			case 0:
				elem = 98;
				break;
			case 1:
				elem = 127;
				break;
			case 2:
				elem = 47;
				break;
			case 3:
				elem = 101;
				break;
			case 4:
				elem = 5;
				break;
			case 5:
				elem = 69;
				break;
			default:
				elem = 105;
				break;
			}
			toXor[i] ^= elem;
		}
		return new String(toXor).intern();
	}
}
