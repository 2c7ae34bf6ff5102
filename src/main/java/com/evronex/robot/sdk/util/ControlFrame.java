package com.evronex.robot.sdk.util;

import org.java_websocket.enums.Opcode;
import org.java_websocket.exceptions.InvalidDataException;

/**
 * Ping, pong and close: never fragmented, at most 125 bytes of payload.
 */
public abstract class ControlFrame extends Frame {

    public ControlFrame(Opcode opcode) {
        super(opcode);
        setFin(true);
    }

    @Override
    public void validate() throws InvalidDataException {
        if (!isFin() || getPayload().remaining() > 125) {
            throw new InvalidDataException(1002, "invalid control frame");
        }
    }
}
