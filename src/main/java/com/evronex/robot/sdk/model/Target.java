/*
 * Serializes a named x/y point to JSON, using a name key decoded once when the class loads.
 */
package com.evronex.robot.sdk.model;

import com.alibaba.fastjson.JSONObject;

public class Target {
	public float x;
	public float y;
	public String name;
	/**
	 * Decoded during class initialization, so every instance shares one interned key string.
	 */
	private final static String nameKey = decodeXor(toXorChars("\u001bX\u0017n"));
	@Override
	public String toString() {
		JSONObject ret = this.toJsonObject();
		String param = ret.toJSONString();
		return param;
	}
	
	public JSONObject toJsonObject() {
		JSONObject ret = new JSONObject();
		ret.put("x", this.x);
		ret.put("y", this.y);

		ret.put(nameKey, this.name);
		return ret;
	}
	
	/**
	 * Only a one-char input has its char XORed with 27, so the four-char key literal passes
	 * through unchanged.
	 */
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 27;
		}
		return chars;
	}

	/**
	 * XORs each char in place with a key that repeats every seven positions, so indexes 0 and 7
	 * both use 117.
	 */
	private static String decodeXor(char[] toXor) {
		int length = toXor.length;
		for (int i = 0; i < length; i++) {
			char elem;
			switch (i % 7) {
			case 0:
				elem = 117;
				break;
			case 1:
				elem = 57;
				break;
			case 2:
				elem = 122;
				break;
			case 3:
				elem = 11;
				break;
			case 4:
				elem = 110;
				break;
			case 5:
				elem = 108;
				break;
			default:
				elem = 27;
				break;
			}
			toXor[i] ^= elem;
		}
		return new String(toXor).intern();
	}
}
