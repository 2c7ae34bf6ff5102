package com.evronex.robot.sdk.util;

public class ContinuationFrame extends DataFrame {

    public ContinuationFrame() {
        super(Opcode.CONTINUATION);
    }
}
