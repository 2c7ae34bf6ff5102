package com.evronex.robot.sdk.util;

import org.java_websocket.enums.Opcode;
import org.java_websocket.exceptions.InvalidDataException;

/**
 * A frame that carries data; it may be fragmented and its payload has no size rule of its own.
 */
public abstract class DataFrame extends Frame {

    public DataFrame(Opcode opcode) {
        super(opcode);
    }

    @Override
    public void validate() throws InvalidDataException {
    }
}
