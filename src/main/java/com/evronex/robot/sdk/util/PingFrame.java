package com.evronex.robot.sdk.util;

public class PingFrame extends ControlFrame {

    public PingFrame() {
        super(Opcode.PING);
    }
}
