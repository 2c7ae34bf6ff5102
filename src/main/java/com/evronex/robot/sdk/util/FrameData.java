/*
 * A read-only view of one WebSocket frame: its final, mask and compression flags, validity, opcode
 * and payload buffer.
 */
package com.evronex.robot.sdk.util;

import org.java_websocket.enums.Opcode;

import java.nio.ByteBuffer;

public interface FrameData {

    boolean isFin();

    boolean isMasked();

    boolean isCompressed();

    boolean isValid();

    Opcode getOpcode();

    ByteBuffer getPayload();
}
