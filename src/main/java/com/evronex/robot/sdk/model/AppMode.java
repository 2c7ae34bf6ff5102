/*
 * Gives each app mode a fixed integer code, returned by getMode.
 */
package com.evronex.robot.sdk.model;

public enum AppMode {

    /**
     * 广域网
     */
    WAN_APP(0),
    /**
     * 本地
     */
    LOCAL_APP(1),
    /**
     * 局域网
     */
    LAN_APP(2);

    private int value;

    AppMode(int value) {
        this.value = value;
    }

    /**
     * Every code equals its ordinal, so LAN_APP gives 2.
     */
    public final int getMode() {
        return value;
    }

}
