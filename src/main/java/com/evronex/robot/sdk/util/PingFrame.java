/*
 * A control frame with the ping opcode, created final and checked for at most 125 payload bytes.
 */
package com.evronex.robot.sdk.util;

import org.java_websocket.enums.Opcode;

public class PingFrame extends ControlFrame {

    public PingFrame() {
        super(Opcode.PING);
    }
}
