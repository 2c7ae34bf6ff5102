package com.evronex.robot.sdk.model;

/**
 * A position on the map; yaw 1E06F means no heading.
 */
public class Pose {
	public float x;
	public float y;
	public float yaw;

	public Pose() {
	}
}
