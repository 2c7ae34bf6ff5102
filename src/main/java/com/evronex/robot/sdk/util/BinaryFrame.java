/*
 * A data frame with the binary opcode, keeping DataFrame's empty validation.
 */
package com.evronex.robot.sdk.util;

import org.java_websocket.enums.Opcode;

public class BinaryFrame extends DataFrame {

    public BinaryFrame() {
        super(Opcode.BINARY);
    }
}
