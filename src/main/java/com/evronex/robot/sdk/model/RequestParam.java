/*
 * Mutable request fields in which type starts at -1 and page starts null.
 */
package com.evronex.robot.sdk.model;

public final class RequestParam {
	public String robotId;
	public String businessId;
	public int type = -1;
	public String areaId;
	public RequestPage page;
}
