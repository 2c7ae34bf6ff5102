/*
 * Exception declared by AXRobot.init, built from an ErrorCode's code and message.
 */
package com.evronex.robot.sdk.error;

import com.evronex.robot.sdk.model.ErrorCode;

public final class AXInitException extends AXException {

    public AXInitException(ErrorCode error) {
        super(error.getCode(), error.getMessage());
    }
}
