package com.evronex.robot.sdk.util;

/**
 * Ping, pong and close: never fragmented, at most 125 bytes of payload.
 */
public abstract class ControlFrame extends Frame {

    public ControlFrame(Opcode opcode) {
        super(opcode);
        setFin(true);
    }

    @Override
    public void validate() throws DebugState {
        if (!isFin() || getPayload().remaining() > 125) {
            throw new DebugState(1002, "invalid control frame");
        }
    }
}
