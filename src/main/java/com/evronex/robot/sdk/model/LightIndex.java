/*
 * Mutable pair of public integers, index and num, set by the constructor.
 */
package com.evronex.robot.sdk.model;

public class LightIndex {
	public int index = 0;
	public int num = 0;

	public LightIndex(int index, int num) {
		this.index = index;
		this.num = num;
	}
}
