/*
 * Plain mutable holder of five integer settings, each with a preset default.
 */
package com.evronex.robot.sdk.model;

public class ConfigInfo {
	public int language = 1;
	public int runMode = 1;
	public int skipPtDelay = 60;
	public int lowBattery = 15;
	public int forceBattery = 10;
}
