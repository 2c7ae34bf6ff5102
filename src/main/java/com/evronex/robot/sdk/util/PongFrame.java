package com.evronex.robot.sdk.util;

public class PongFrame extends ControlFrame {

    public PongFrame() {
        super(Opcode.PONG);
    }
}
