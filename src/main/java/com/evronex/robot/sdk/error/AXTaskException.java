/*
 * Exception declared by AXRobot's task methods, built from an ErrorCode's code and message, and
 * also keeping that code's error type for getErrorType.
 */
package com.evronex.robot.sdk.error;

import com.evronex.robot.sdk.model.ErrorCode;
import com.evronex.robot.sdk.util.DebugState;

public final class AXTaskException extends AXException {

    private int errorType;

    public AXTaskException(ErrorCode error) {
        super(error.getCode(), error.getMessage());
        boolean previous = interceptor;
        this.errorType = error.getErrorType();
        if (DebugState.counter != 0) {
            interceptor = !previous;
        }
    }

    /**
     * The caller's text goes before the ErrorCode's message, with no separator added between them.
     */
    public AXTaskException(ErrorCode error, String message) {
        super(error.getCode(), message + error.getMessage());
        this.errorType = error.getErrorType();
        if (interceptor) {
            DebugState.counter++;
        }
    }

    public final int getErrorType() {
        return errorType;
    }
}
