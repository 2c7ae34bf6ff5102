/*
 * A data frame with the continuation opcode, which carries the later fragments of a fragmented
 * message.
 */
package com.evronex.robot.sdk.util;

import org.java_websocket.enums.Opcode;

public class ContinuationFrame extends DataFrame {

    public ContinuationFrame() {
        super(Opcode.CONTINUOUS);
    }
}
