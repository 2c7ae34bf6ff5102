package com.evronex.robot.sdk.model;

public class StationState {
	public StationState(int i, boolean ispass)
	{
		index=i;
		isPass=ispass;
	}
	public int index;
	public boolean isPass;
}
