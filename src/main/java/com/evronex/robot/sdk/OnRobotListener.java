/*
 * Callback registered through AXRobot.subscribeRealState to receive robot StateInfo updates.
 */
package com.evronex.robot.sdk;

import com.evronex.robot.sdk.model.StateInfo;

public interface OnRobotListener {

    void onStateChanged(StateInfo result);
}
