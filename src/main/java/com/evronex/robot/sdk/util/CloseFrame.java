package com.evronex.robot.sdk.util;

public class CloseFrame extends ControlFrame {

    public CloseFrame() {
        super(Opcode.CLOSE);
    }
}
