/*
 * Mutable holder for a page size and page number, both zero until assigned.
 */
package com.evronex.robot.sdk.model;

public class RequestPage {
	public int pageSize;
	public int pageNum;
}
