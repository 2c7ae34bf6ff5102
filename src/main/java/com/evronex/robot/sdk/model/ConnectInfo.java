/*
 * Holds connection parameters for one robot (an id, an IP, a timeout and a reconnect interval),
 * which are set only through the constructors and read through getters.
 */
package com.evronex.robot.sdk.model;

public class ConnectInfo {

	private String robotId;
	private long timeout = 20;
	private long timeReconnect = 10;
	private String robotIp;

	public ConnectInfo(String robotSerial, long timeoutSec, String ip) {
		this.robotId = robotSerial;
		this.timeout = timeoutSec;
		this.robotIp = ip;
	}

	/**
	 * Delegates to the three-argument constructor first, then replaces the reconnect interval,
	 * which otherwise stays at 10.
	 */
	public ConnectInfo(String robotSerial, long timeoutSec, String ip,
			long timeReconnectSec) {
		this(robotSerial, timeoutSec, ip);
		this.timeReconnect = timeReconnectSec;
	}

	public String getRobotId() {
		return robotId;
	}

	public long getTimeout() {
		return timeout;
	}

	public String getRobotIp() {
		return robotIp;
	}

	public long getTimeReconnect() {
		return this.timeReconnect;
	}
}
