/*
 * Pairs an integer code with its message, both fixed at construction; getErrorType splits out the
 * thousands by integer division, so 35011 gives 35 and 33000 gives 33.
 */
package com.evronex.robot.sdk.model;

public class ErrorCode {

    private int code;
    private String message;

    public ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * The code's thousands: 33 init, 34 connect, 35 task.
     */
    public final int getErrorType() {
        return code / 1000;
    }
}
