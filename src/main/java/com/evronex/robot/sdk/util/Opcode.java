package com.evronex.robot.sdk.util;

public enum Opcode {
    CONTINUATION, TEXT, BINARY, PING, PONG, CLOSE
}
