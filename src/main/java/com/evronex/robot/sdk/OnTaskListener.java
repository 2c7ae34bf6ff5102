/*
 * Callback registered through AXRobot.subscribeTaskState to receive task ActionInfo changes.
 */
package com.evronex.robot.sdk;

import com.evronex.robot.sdk.model.ActionInfo;

public interface OnTaskListener {

    void onTaskChanged(ActionInfo action);
}
