/*
 * A WebSocket pong frame, whose fin flag and payload validation come from ControlFrame.
 */
package com.evronex.robot.sdk.util;

import org.java_websocket.enums.Opcode;

public class PongFrame extends ControlFrame {

    public PongFrame() {
        super(Opcode.PONG);
    }
}
