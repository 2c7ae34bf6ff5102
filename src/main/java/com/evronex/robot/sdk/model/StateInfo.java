package com.evronex.robot.sdk.model;

import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.util.DebugState;

public class StateInfo {

	public String robotId;
	/** the area robot in */
	public String areaId;
	public String robotSignal;
	/** 电量 */
	public float battery;
	/** 当前速度 */
	public float speed;
	/**
	 * x,y,yaw are the robot's location coordinates
	 */
	public float x, y;
	public float yaw;
	public int ori;
	public float locQuality;
	public long timestamp, duration;
	public double mileage;
	public boolean hasObstruction, isManualMode, isTasking, isEmergencyStop,
			isCharging, isGoHome, isRemoteMode, isInElevator;
	public int[] errors;
	/** moveState is robot's moving state */
	public String moveState;
	public String stuckState;
	/** jackProgress is robot's jack up or down progress */
	public double jackProgress;
	/* current task */
	public TaskObj taskObj;

	private static final String[] jsonKeys;

	// keys are stored in two encoded segments
	static {
		String[] names = new String[24];
		int index = 0;
		String id = "T\f/X9|>N\u0018?c2`$\u0007N\u0002>x/F.\u000fU\u001e\u0019z>}-Y\u0003?n\b{%L\u0006]\u001f9v\u0012k\nP\u0002?F.n&U\u0019%\tH\u00041r({+Q\u001d\u0003S\u001f5\tU\u001e\bv(d#R\n\tQ\u0002*r\b{+H\b\u0007Q\u00040r:h/";
		int length = "T\f/X9|>N\u0018?c2`$\u0007N\u0002>x/F.\u000fU\u001e\u0019z>}-Y\u0003?n\b{%L\u0006]\u001f9v\u0012k\nP\u0002?F.n&U\u0019%\tH\u00041r({+Q\u001d\u0003S\u001f5\tU\u001e\bv(d#R\n\tQ\u0002*r\b{+H\b\u0007Q\u00040r:h/".length();
		char c = '\u000e';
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
					id = "U\u001e\u0015y\u001ec/J\f(x)\fU\u001e\u0011v5z+P 3s>\bX\u0018.v/f%R\u0005O\u001d9r?\u0003E\f+\bU\u001e\u001bx\u0013`'Y\nO\u0019)t0\\>]\u00199\fV\f?|\u000b}%[\u001f9d(\u0007H\f/|\u0014m \nU\u001e\u001f\u007f:}-U\u0003;\u0007^\f(c>}3\u0006Y\u001f.x)|\fU\u001e\u000er6`>Y 3s>\u000bN\u0002>x/\\#[\u0003={";
					length = "U\u001e\u0015y\u001ec/J\f(x)\fU\u001e\u0011v5z+P 3s>\bX\u0018.v/f%R\u0005O\u001d9r?\u0003E\f+\bU\u001e\u001bx\u0013`'Y\nO\u0019)t0\\>]\u00199\fV\f?|\u000b}%[\u001f9d(\u0007H\f/|\u0014m \nU\u001e\u001f\u007f:}-U\u0003;\u0007^\f(c>}3\u0006Y\u001f.x)|\fU\u001e\u000er6`>Y 3s>\u000bN\u0002>x/\\#[\u0003={".length();
					c = '\f';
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
		int flag = FlowState.value;
		
		JSONObject ret = new JSONObject();
		ret.put(jsonKeys[11], isManualMode);
		ret.put(jsonKeys[7], isTasking);
		ret.put(jsonKeys[19], isCharging);
		ret.put(jsonKeys[22], isRemoteMode);
		ret.put(jsonKeys[2], isEmergencyStop);
		ret.put(jsonKeys[0], hasObstruction);
		ret.put(jsonKeys[15], isGoHome);
		ret.put(jsonKeys[1], robotId);
		ret.put(jsonKeys[3], areaId);
		ret.put(jsonKeys[20], battery);
		ret.put(jsonKeys[13], speed);
		ret.put("x", x);
		ret.put("y", y);
		ret.put(jsonKeys[14], yaw);
		ret.put(jsonKeys[6], ori);
		ret.put(jsonKeys[4], locQuality);
		ret.put(jsonKeys[21], errors);
		ret.put(jsonKeys[8], moveState);
		ret.put(jsonKeys[16], stuckState);
		ret.put(jsonKeys[23], robotSignal);
		ret.put(jsonKeys[5], timestamp);
		ret.put(jsonKeys[12], duration);
		ret.put(jsonKeys[9], mileage);
		ret.put(jsonKeys[17], jackProgress);
		ret.put(jsonKeys[10], isInElevator);
		if (taskObj != null) {
			ret.put(jsonKeys[18], taskObj.toJsonObject());
		}
		String param = ret.toJSONString();
		if (flag != 0) {
			DebugState.count++;
		}
		return param;

	}

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 74;
		}
		return chars;
	}

	private static String decodeXor(char[] toXor) {
		int length = toXor.length;
		for (int i = 0; i < length; i++) {
			char elem;
			switch (i % 7) {
			case 0:
				elem = 60;
				break;
			case 1:
				elem = 109;
				break;
			case 2:
				elem = 92;
				break;
			case 3:
				elem = 23;
				break;
			case 4:
				elem = 91;
				break;
			case 5:
				elem = 15;
				break;
			default:
				elem = 74;
				break;
			}
			toXor[i] ^= elem;
		}
		return new String(toXor).intern();
	}
	
}
