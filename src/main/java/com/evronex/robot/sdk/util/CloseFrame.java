/*
 * A control frame with the closing opcode, created final and checked for at most 125 payload
 * bytes.
 */
package com.evronex.robot.sdk.util;

import org.java_websocket.enums.Opcode;

public class CloseFrame extends ControlFrame {

    public CloseFrame() {
        super(Opcode.CLOSING);
    }
}
