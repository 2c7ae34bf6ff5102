/*
 * Mutable task description with preset defaults, serialized by passing the whole object to
 * fastjson; its default name is XOR-decoded from a literal when the class loads.
 */
package com.evronex.robot.sdk.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Vector;

public final class TaskInfo {
	/**
	 * Static initialization runs before any instance exists, so name can use this value;
	 * toXorChars leaves the eight-char literal unchanged and only decodeXor alters it.
	 */
	private static final String defaultName = decodeXor(toXorChars("UZ\nRR1Nm"));
	public String name=defaultName;
	public String robotId="";
	public int runNum=1;			/**< repeat times of the task */
	public int taskType=2;
	public int runType=20;
	public int routeMode=1;
	public int runMode=1;
	public float detourRadius=1.0f;
	public float speed=-1.0f;
	/** avoid using public sites */
	public boolean ignorePublicSite=false;
	public int elevatorType=1;
	public Vector<TaskPoint> pts;
	public TaskPoint curPt;
	public TaskPoint backPt;				/// 将机器返回的这个点
	/**designate the taskcreater*/
	public int sourceType=6;
	
	public final String toJSONString() {
		// fastjson gathers public fields and getters, so any new public field also appears in the
		// output.
		JSONObject obj = (JSONObject) JSON.toJSON(this);
		return obj.toJSONString();
	}
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 61;
		}
		return chars;
	}

	/**
	 * Each char is XORed with the key at its position mod 7, so the eighth char (index 7) reuses
	 * 6, the index-0 value.
	 */
	private static String decodeXor(char[] toXor) {
		int length = toXor.length;
		for (int i = 0; i < length; i++) {
			char elem;
			switch (i % 7) {
			case 0:
				elem = 6;
				break;
			case 1:
				elem = 30;
				break;
			case 2:
				elem = 65;
				break;
			case 3:
				elem = 114;
				break;
			case 4:
				elem = 38;
				break;
			case 5:
				elem = 80;
				break;
			default:
				elem = 61;
				break;
			}
			toXor[i] ^= elem;
		}
		return new String(toXor).intern();
	}
}
