/*
 * Mutable task point holding an area, a pose, a stop radius, an action sequence and extra JSON.
 */
package com.evronex.robot.sdk.model;

import com.alibaba.fastjson.JSONObject;

import java.util.Vector;

public final class TaskPoint {
	/**
	 * Type stays -1 until assigned.
	 */
	public TaskPoint() {
		this.type = -1;
	}
	public String areaId;
	public Pose pose;
	/** type 任务点类型 */
	public int type; 
	public double stopRadius = 1.0;
	public Vector<ActionInfo> stepActs; // 执行动作序列
	public JSONObject ext;
}
