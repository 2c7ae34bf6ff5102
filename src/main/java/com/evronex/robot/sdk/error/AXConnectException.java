/*
 * Exception declared by AXRobot.connectRobot, built from an ErrorCode's numeric code and message.
 */
package com.evronex.robot.sdk.error;

import com.evronex.robot.sdk.model.ErrorCode;

public final class AXConnectException extends AXException {

    public AXConnectException(ErrorCode error) {
        super(error.getCode(), error.getMessage());
    }
}
