package com.evronex.robot.sdk.util;

/**
 * A frame that carries data; it may be fragmented and its payload has no size rule of its own.
 */
public abstract class DataFrame extends Frame {

    public DataFrame(Opcode opcode) {
        super(opcode);
    }

    @Override
    public void validate() throws DebugState {
    }
}
