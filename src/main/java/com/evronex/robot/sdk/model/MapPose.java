package com.evronex.robot.sdk.model;

/**
 * define new class MapPose,to save AreaId and pose.
 */
public class MapPose {
	public String areaId;
	public Pose pose = new Pose();
}
